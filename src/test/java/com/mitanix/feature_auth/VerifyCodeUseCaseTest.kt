package com.mitanix.feature_auth

import android.app.Application
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.data.json.request.ChallengeCodeRequestJson
import com.mitanix.feature_auth.domain.usecase.VerifyCodeUseCase
import com.mitanix.feature_auth.domain.usecase.VerifyCodeUseCase.VerifyCodeResult
import com.mitanix.feature_profile.AreaKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.backend.AuthEndpoints
import standin.backend.BackendStandIn

/** Entering the e-mail code (job 4): a wrong code shows its error; the right one stores user and token. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VerifyCodeUseCaseTest {
    private val backend = BackendStandIn().also { AuthEndpoints.install(it) }.start().also { AreaKoin.start(it) }

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun wrongCodeIsRefusedAndTheRightOneSignsIn() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        val email = "user@tower.example"
        GlobalContext.get().get<AuthApi>().requestChallengeCode(ChallengeCodeRequestJson(email, "dev", "code_challenge")).execute()
        val results = mutableListOf<VerifyCodeResult>()
        VerifyCodeUseCase().resultHandler(VerifyCodeUseCase.Input("abcd", email)) { results += it }
        VerifyCodeUseCase().resultHandler(VerifyCodeUseCase.Input(AuthEndpoints.issuedCodes.getValue(email), email)) { results += it }

        assertEquals(listOf(VerifyCodeResult.WrongCode("The code is not correct"), VerifyCodeResult.Success()), results)
        AreaKoin.await { GlobalContext.get().get<AppStateRepository>().requireAppState().userId != null }
        val state = GlobalContext.get().get<AppStateRepository>().requireAppState()
        assertEquals(AuthState.VERIFIED to 1L, state.authState to state.userId)
        assertTrue(state.token!!.accessToken.isNotBlank())
        assertEquals(email, GlobalContext.get().get<SignedInUserRepository>().loadEntity()?.email)
    }
}
