package com.mitanix.component_access

import android.app.Application
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.component_access.data.api.ParkingApi
import com.mitanix.component_access.data.repository.ParkingRepository
import com.mitanix.component_access.data.repository.ParkingUserReservationListRepository
import com.mitanix.component_access.domain.usecase.AddLicensePlateUseCase
import com.mitanix.component_access.domain.usecase.EditLicensePlateUseCase
import com.mitanix.component_access.ui.viewmodel.AddLicensePlateViewModel
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.baseapp.data.mapper.UserMapper
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowLooper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import standin.backend.BackendStandIn
import standin.keystore.AndroidKeyStoreStandIn

/** Koin for the access tests: the app's APIs against the backend stand-in, user 1 signed in. */
object AccessStandInKoin {
    fun start(context: Application): BackendStandIn {
        AndroidKeyStoreStandIn.install()
        val backend = BackendStandIn().start()
        val token = backend.state.issueSession(1L).accessToken
        val retrofit = Retrofit.Builder().baseUrl(backend.url + "/en_US/api/v7/")
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Application-Token", "test").header("Access-Token", token).build())
            }.build())
            .addConverterFactory(MoshiConverterFactory.create()).build()
        val preferences = EncryptedSharedPreferences.create(
            context, "access_test", MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ) as EncryptedSharedPreferences
        startKoin {
            modules(module {
                single { preferences }
                single { FirebaseAnalytics.getInstance(context) }
                single { retrofit.create(AccessApi::class.java) }
                single { retrofit.create(ParkingApi::class.java) }
                single { retrofit.create(BaseAuthApi::class.java) }
                single { SignedInUserRepository() }
                single { ParkingRepository() }
                single { ParkingUserReservationListRepository() }
                single { SettingsRepository() }
                factory { AddLicensePlateUseCase() }
                factory { EditLicensePlateUseCase() }
                viewModel { p -> AddLicensePlateViewModel(p.getOrNull()) }
            })
        }
        return backend
    }

    /** Puts the stand-in's user 1 into SignedInUserRepository, as sign-in does. */
    fun signIn(backend: BackendStandIn): String {
        val json = backend.state.userJson(backend.state.users.first()) + ("building" to null)
        val user = UserMapper.convert(Moshi.Builder().build().adapter(UserJson::class.java).fromJsonValue(json)!!)
        GlobalContext.get().get<SignedInUserRepository>().saveEntity(user)
        ShadowLooper.idleMainLooper()
        return user.uuid!!
    }
}
