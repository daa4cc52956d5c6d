package com.mitanix.feature_profile

import android.os.Looper
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.AppFamily
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_profile.data.ProfileApi
import com.mitanix.feature_report.data.ReportApi
import okhttp3.OkHttpClient
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import standin.backend.BackendStandIn
import standin.keystore.AndroidKeyStoreStandIn

/** Koin for the auth/profile/report tests: storage, analytics and the app's APIs on the backend stand-in, as user 1. */
object AreaKoin {
    fun start(backend: BackendStandIn, vararg extra: Module) {
        AndroidKeyStoreStandIn.install()
        BuildingConfig.appFamily = AppFamily.SWP
        val context = RuntimeEnvironment.getApplication()
        val preferences = EncryptedSharedPreferences.create(
            context, "area_test", MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ) as EncryptedSharedPreferences
        val token = backend.state.issueSession(1L).accessToken
        val retrofit = Retrofit.Builder().baseUrl(backend.url + "/")
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Application-Token", "test").header("Access-Token", token).build())
            }.build())
            .addConverterFactory(MoshiConverterFactory.create()).build()
        startKoin {
            modules(module {
                single { preferences }
                single { FirebaseAnalytics.getInstance(context) }
                single { AppStateRepository() }
                single { SignedInUserRepository() }
                single { retrofit.create(AuthApi::class.java) }
                single { retrofit.create(BaseAuthApi::class.java) }
                single { retrofit.create(ProfileApi::class.java) }
                single { retrofit.create(ReportApi::class.java) }
            }, *extra)
        }
    }

    /** Runs the main looper until [done] holds (use cases answer from a background thread). */
    fun await(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }
}
