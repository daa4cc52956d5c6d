package com.mitanix.baseapp

import androidx.security.crypto.EncryptedSharedPreferences
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.api.PushApi
import com.mitanix.baseapp.data.json.entity.DeviceJson
import com.mitanix.baseapp.data.json.request.RefreshTokenRequestJson
import com.mitanix.baseapp.data.json.request.RegisterDeviceTokenRequestJson
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.CompanyDetailRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.usecase.SignOutUseCase
import crypto.Signer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn

/** Base jobs 6, 8, 9, 10 and 15 through the app's network stack against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseTestApp::class)
class BaseNetworkJobsTest {
    private val backend: BackendStandIn = startBaseBackend()
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun signedInUserIsFetchedAndCached() {
        get<SignedInUserRepository>().autoFetch()
        awaitMain { get<SignedInUserRepository>().liveEntity.value != null }
        assertEquals("user@tower.example", SignedInUserRepository().loadEntity()?.email)
    }

    @Test
    fun companyDetailOfTheUsersCompany() {
        val user = get<SignedInUserRepository>().fetchEntity()!!
        get<SignedInUserRepository>().saveEntity(user.copy(company = Company(10)))
        idleMain()
        val company = get<CompanyDetailRepository>().fetchEntity()!!
        assertEquals("Acme Corp", company.name)
        assertEquals("Floor 2", company.locations.single().subLocations[1].name)
    }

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

    @Test
    fun tokenRefreshAndPushRegistration() {
        assertEquals(true, get<PushApi>().registerDeviceToken(RegisterDeviceTokenRequestJson(DeviceJson("fcm-1"))).execute().isSuccessful)
        assertEquals(listOf("fcm-1"), backend.state.deviceTokens)
        val refresh = get<AppStateRepository>().requireAppState().token!!.refreshToken
        val body = get<BaseAuthApi>().refreshAccessToken(RefreshTokenRequestJson("u-1", refresh)).execute().body()!!
        assertNotNull(backend.state.userForAccessToken(body.access_token))
    }

    @Test
    fun requestsAreSignedWithTheApiSecret() {
        backend.route("GET", "signed") { call -> BackendStandIn.json(mapOf("sign" to call.header("Request-Sign"))) }
        val url = "${backend.url}/en_US/api/v7/signed"
        val answer = get<OkHttpClient>().newCall(Request.Builder().url(url).build()).execute().body!!.string()
        assertEquals("{\"sign\":\"${Signer.sign("$url|", "dev-api-secret")}\"}", answer)
    }
}
