package com.mitanix.feature_tutorial

import android.app.Application
import android.os.Looper
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.feature_tutorial.data.repository.TutorialConfigRepository
import com.mitanix.feature_tutorial.domain.FinishTutorialUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.keystore.AndroidKeyStoreStandIn

/** Finishing the onboarding tutorial (job 11) stores FINISHED, so the next start opens sign-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FinishTutorialUseCaseTest {

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        val context = RuntimeEnvironment.getApplication()
        val preferences = EncryptedSharedPreferences.create(
            context, "tutorial_test",
            MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ) as EncryptedSharedPreferences
        startKoin {
            modules(module {
                single { preferences }
                single { FirebaseAnalytics.getInstance(context) }
                single { AppStateRepository() }
                single { TutorialConfigRepository() }
            })
        }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun finishingStoresTheTutorialState() {
        val tutorial = TutorialConfigRepository()
        assertEquals(TutorialState.DEFAULT, tutorial.tutorialState)

        var outcome: FinishTutorialUseCase.Outcome? = null
        FinishTutorialUseCase().resultHandler(null) { outcome = it }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(FinishTutorialUseCase.Outcome.Success, outcome)
        assertEquals(TutorialState.FINISHED, tutorial.tutorialState)
        assertEquals(TutorialState.FINISHED, AppStateRepository().loadEntity()?.tutorialState)
    }
}
