package com.mitanix.baseapp

import androidx.security.crypto.EncryptedSharedPreferences
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.usecase.SignOutUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn

/** Base job 9 (sign out) through the app's network stack against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseTestApp::class)
class BaseNetworkJobsTest {
    private val backend: BackendStandIn = startBaseBackend()
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun signOutRemovesTheTokenAndWipesState() {
        val token = get<AppStateRepository>().requireAppState().token!!.accessToken
        get<EncryptedSharedPreferences>().edit().putString("biostar_binary_key/1", "k").putString("other", "x").commit()
        var result: SignOutUseCase.SignOutResult? = null
        SignOutUseCase().launch(null) { result = it }
        awaitMain { result != null }
        assertNull(backend.state.userForAccessToken(token))
        assertEquals(AuthState.ANONYMOUS, get<AppStateRepository>().requireAppState().authState)
        assertEquals(setOf("biostar_binary_key/1"), get<EncryptedSharedPreferences>().all.keys)
    }
}
