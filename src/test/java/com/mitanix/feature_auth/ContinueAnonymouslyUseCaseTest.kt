package com.mitanix.feature_auth

import android.app.Application
import android.os.Looper
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.feature_auth.domain.usecase.ContinueAnonymouslyUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.keystore.AndroidKeyStoreStandIn

/** "Not now" (job 2) leaves sign-in and keeps the app state signed out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContinueAnonymouslyUseCaseTest {

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        val context = RuntimeEnvironment.getApplication()
        val preferences = EncryptedSharedPreferences.create(
            context, "anonymous_test",
            MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ) as EncryptedSharedPreferences
        startKoin {
            modules(module {
                single { preferences }
                single { FirebaseAnalytics.getInstance(context) }
                single { AppStateRepository() }
            })
        }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun notNowSignsOut() {
        val appState = GlobalContext.get().get<AppStateRepository>()
        appState.saveEntity(appState.requireAppState().copy(authState = AuthState.NOT_VERIFIED, userId = 5))
        shadowOf(Looper.getMainLooper()).idle()

        var result: ContinueAnonymouslyUseCase.ContinueAnonymouslyResult? = null
        ContinueAnonymouslyUseCase().resultHandler(null) { result = it }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ContinueAnonymouslyUseCase.ContinueAnonymouslyResult.Success(), result)
        assertEquals(AuthState.DEFAULT, appState.requireAppState().authState)
        assertEquals(AuthState.DEFAULT, AppStateRepository().loadEntity()?.authState)
    }
}
