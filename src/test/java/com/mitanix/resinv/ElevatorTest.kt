package com.mitanix.resinv

import android.app.Application
import android.os.Looper
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.component_elevators.data.api.ElevatorApi
import com.mitanix.component_elevators.data.repository.ElevatorRepository
import com.mitanix.component_elevators.domain.usecase.CallElevatorUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendStandIn
import standin.backend.ReservationEndpoints
import standin.keystore.AndroidKeyStoreStandIn

/** Issue 12, elevators: call from one floor to another; favourites stay between 1 and 5 and are kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElevatorTest {
    private val backend = BackendStandIn().start()

    init {
        AndroidKeyStoreStandIn.install()
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.init(context)
        val preferences = EncryptedSharedPreferences.create(context, "elevator_test",
            MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM) as EncryptedSharedPreferences
        startKoin { modules(module {
            single { backend.retrofit().create(ElevatorApi::class.java) }
            single { FirebaseAnalytics.getInstance(context) }
            single { preferences }
        }) }
    }

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun callsElevatorAndKeepsOneToFiveFavourites() {
        val repository = ElevatorRepository()
        val floors = repository.fetchEntities()
        var result: CallElevatorUseCase.Result? = null
        CallElevatorUseCase().resultHandler(CallElevatorUseCase.Input(floors[2], floors[5])) { result = it }
        assertEquals(CallElevatorUseCase.Result.Success(), result)
        assertEquals(3L to 6L, ReservationEndpoints.elevatorCalls.last())
        CallElevatorUseCase().resultHandler(CallElevatorUseCase.Input(floors[2], floors[2])) { result = it }
        assertTrue(result is CallElevatorUseCase.Result.Error)

        repository.listData.value = floors
        var favourites: List<String> = emptyList()
        repository.featuredFloors.observeForever { list -> favourites = list.map { it.name } }
        floors.take(6).forEach { repository.toggleFloor(it) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Parking -2", "Parking -1", "Lobby", "1. floor", "2. floor"), favourites)
        assertEquals("You already have 5 favourite floors", ShadowToast.getTextOfLatestToast())
        assertEquals(5, ElevatorRepository().fetchEntities().count { it.isFeatured })
    }
}
