/*
 * Uploads two cached image files through UploadImageUseCase. It then checks what the backend from
 * startBaseBackend recorded: both posts carry target Report and id 42, and they arrive as a.jpg
 * then b.jpg, in list order. The test sets up WorkManager by hand and marks the active network
 * validated so the network-bound jobs can run. It then launches the use case and waits on its
 * uploadInProgress map before reading the backend's state.
 */
package com.mitanix.baseapp

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import androidx.work.WorkManager
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.usecase.UploadImageUseCase
import com.mitanix.swp.di.data.workManagerModule
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Each image is one network-bound PhotoUploadWorker job, chained, POSTed to files/. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseTestApp::class)
class PhotoUploadTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own backend, started with
     * workManagerModule and shut down in tearDown.
     */
    private val backend = startBaseBackend(workManagerModule)

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun imagesAreUploadedOneAfterAnother() {
        val context = RuntimeEnvironment.getApplication()
        // Robolectric runs no providers, so WorkManager is initialized here before getInstance is
        // called below.
        WorkManager.initialize(context, Configuration.Builder().build())
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        val images = listOf("a.jpg", "b.jpg").map { name ->
            Image(path = File(context.cacheDir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }.path)
        }
        val useCase = UploadImageUseCase()
        useCase.launch(UploadImageUseCase.Input(42L, images, PhotoUploadApi.Target.REPORT, WorkManager.getInstance(context)), null)
        // The condition holds only once the map has an entry for 42 and that entry is empty; a
        // missing entry gives null, which does not equal true.
        awaitMain { useCase.uploadInProgress.value?.get(42L)?.isEmpty() == true }
        assertEquals(listOf("Report" to 42L, "Report" to 42L), backend.state.uploads.map { it.target to it.targetId })
        assertEquals(listOf("a.jpg", "b.jpg"), backend.state.uploads.map { it.fileName })
    }
}
