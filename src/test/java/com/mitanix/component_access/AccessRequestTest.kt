package com.mitanix.component_access

import android.app.Application
import android.os.Looper
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.VirtualCardRequestStatus
import com.mitanix.component_access.domain.usecase.AccessPermissionRequestUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.backend.AccessEndpoints

/** Request virtual-card access (job 4): the backend records the request, the signed-in user shows it as sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccessRequestTest {
    private val backend = AccessStandInKoin.start(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun requestAccessIsSentAndTheUserUpdated() {
        val users = GlobalContext.get().get<SignedInUserRepository>()
        val uuid = AccessStandInKoin.signIn(backend)

        var result: AccessPermissionRequestUseCase.Result? = null
        AccessPermissionRequestUseCase().resultHandler(AccessPermissionRequestUseCase.Input(uuid)) { result = it }
        shadowOf(Looper.getMainLooper()).idle()

        val user = (result as AccessPermissionRequestUseCase.Result.Success).user
        assertEquals(VirtualCardRequestStatus.SEND, user.virtualCardRequestStatus)
        assertEquals(VirtualCardRequestStatus.SEND, users.liveEntity.value?.virtualCardRequestStatus)
        assertEquals(setOf(uuid), AccessEndpoints.of(backend).accessRequests)
    }
}
