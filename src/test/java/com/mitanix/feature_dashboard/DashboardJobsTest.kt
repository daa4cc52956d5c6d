@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mitanix.feature_dashboard

import android.app.Service
import android.os.Looper
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.api.PushApi
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.usecase.SignOutUseCase
import com.mitanix.component_settings.data.api.SettingsApi
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.feature_dashboard.data.api.DashboardApi
import com.mitanix.feature_dashboard.data.repository.ContentBlockListRepository
import com.mitanix.feature_dashboard.domain.usecase.UpdatePushTokenUseCase
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import standin.backend.BackendStandIn
import standin.keystore.AndroidKeyStoreStandIn

class DashTestApp : core.InnerApp() {
    override val serviceClass: Class<out Service> = Service::class.java
    override val selectedLocale: Locale = Locale.US
    override val apiToken = "test"
    override val apiSecret = "secret"
    override fun resolveSelectedLocale() = selectedLocale
    override fun getBlurrySplashDrawable() = null
}

/** Push token (J13): a 403 refreshes the session (start/DashboardPagesJobsTest covers the rest from the start). */
@RunWith(RobolectricTestRunner::class)
@Config(application = DashTestApp::class)
class DashboardJobsTest {

    private val backend = BackendStandIn().start()
    private lateinit var appState: AppStateRepository

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        val context = RuntimeEnvironment.getApplication()
        val preferences = EncryptedSharedPreferences.create(
            context, "dash_test", MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ) as EncryptedSharedPreferences
        startKoin {
            modules(module {
                single { preferences }
                single { FirebaseAnalytics.getInstance(context) }
                single { AppStateRepository() }
                single { SignedInUserRepository() }
                single { SignOutUseCase() }
                single {
                    Retrofit.Builder().baseUrl(backend.url + "/en_US/api/v7/").client(OkHttpClient.Builder().addInterceptor { chain ->
                        val token = get<AppStateRepository>().requireAppState().token?.accessToken ?: ""
                        chain.proceed(chain.request().newBuilder().header("Application-Token", "test").header("Access-Token", token).build())
                    }.build()).addConverterFactory(MoshiConverterFactory.create()).build()
                }
                single { get<Retrofit>().create(BaseAuthApi::class.java) }
                single { get<Retrofit>().create(PushApi::class.java) }
                single { get<Retrofit>().create(DashboardApi::class.java) }
                factory { (type: DashboardType) -> ContentBlockListRepository(type) }
                single { get<Retrofit>().create(SettingsApi::class.java) }
                single { SettingsRepository() }
            })
        }
        appState = GlobalContext.get().get()
    }

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    private fun signIn(accessToken: String? = null, firebaseToken: String? = null) {
        val s = backend.state.issueSession(1)
        appState.saveEntity(appState.requireAppState().copy(authState = AuthState.VERIFIED, firebaseToken = firebaseToken,
            token = Token(accessToken ?: s.accessToken, s.refreshToken, s.expires)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pushTokenIsRegisteredAndA403RefreshesTheSession() {
        signIn(firebaseToken = "fcm-1")
        UpdatePushTokenUseCase().resultHandler(null, null)
        waitFor { backend.state.deviceTokens == listOf("fcm-1") }

        signIn(accessToken = "stale", firebaseToken = "fcm-2")
        val done = CountDownLatch(1)
        var result: UpdatePushTokenUseCase.UpdateResult? = null
        UpdatePushTokenUseCase().resultHandler(null) { result = it; done.countDown() }
        done.await(10, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(UpdatePushTokenUseCase.UpdateResult.UpdateSuccess(), result)
        assertTrue(backend.received.contains("POST" to "token"))
        assertTrue(appState.requireAppState().token?.accessToken != "stale")
    }

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(check())
    }
}
