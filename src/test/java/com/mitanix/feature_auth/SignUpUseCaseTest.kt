package com.mitanix.feature_auth

import android.app.Application
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.feature_auth.domain.usecase.SignUpUseCase
import com.mitanix.feature_profile.AreaKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.AuthEndpoints
import standin.backend.BackendStandIn

/** Manual verification ("sign up", job 5): the request reaches the backend and the user waits. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignUpUseCaseTest {
    private val backend = BackendStandIn().also { AuthEndpoints.install(it) }.start().also { AreaKoin.start(it) }

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun requestIsSentAndTheUserWaits() {
        val appState = GlobalContext.get().get<AppStateRepository>()
        appState.saveEntity(appState.requireAppState().copy(authState = AuthState.MANUAL_VERIFICATION_REQUIRED, userId = 1L))
        AreaKoin.await { appState.requireAppState().userId != null }
        var result: SignUpUseCase.SignUpResult? = null
        SignUpUseCase().resultHandler(SignUpUseCase.Input("Ann Lee", "I work at Acme")) { result = it }

        assertEquals(SignUpUseCase.SignUpResult.Success(), result)
        assertEquals("Lee", AuthEndpoints.verificationRequests.getValue(1L)["last_name"])
        AreaKoin.await { appState.requireAppState().authState == AuthState.MANUAL_VERIFICATION_WAITING }
        assertEquals(AuthState.MANUAL_VERIFICATION_WAITING, appState.requireAppState().authState)
    }
}
