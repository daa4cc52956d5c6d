package com.mitanix.component_access

import android.app.Application
import android.os.Looper
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.repository.ParkingUserReservationListRepository
import com.mitanix.component_access.domain.usecase.CreateParkingReservationUseCase
import com.mitanix.component_access.domain.usecase.DeleteParkingReservationUseCase
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Parking reservation (jobs 15, 17): create one, it is listed, a second on the same spot and time fails, delete removes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParkingReservationTest {
    private val backend = AccessStandInKoin.start(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun reservationIsCreatedListedAndDeleted() {
        val users = GlobalContext.get().get<SignedInUserRepository>()
        val uuid = AccessStandInKoin.signIn(backend)
        val from = DateTime.now().plusDays(1).withTime(9, 0, 0, 0)
        val input = CreateParkingReservationUseCase.Input(uuid, "spot-0002", from, from.plusHours(2))

        val results = mutableListOf<CreateParkingReservationUseCase.ReservationResult>()
        CreateParkingReservationUseCase().resultHandler(input) { results += it }
        CreateParkingReservationUseCase().resultHandler(input) { results += it }
        assertTrue(results[0] is CreateParkingReservationUseCase.ReservationResult.Success)
        assertEquals("The spot is taken", (results[1] as CreateParkingReservationUseCase.ReservationResult.Error).exception.message)

        val list = GlobalContext.get().get<ParkingUserReservationListRepository>()
        val reservation = list.fetchEntities()!!.single()
        assertEquals("P-02", reservation.spot.number)

        var deleted: DeleteParkingReservationUseCase.DeleteParkingReservationResult? = null
        DeleteParkingReservationUseCase().resultHandler(DeleteParkingReservationUseCase.Input(uuid, reservation.uuid)) { deleted = it }
        assertEquals(DeleteParkingReservationUseCase.DeleteParkingReservationResult.Success, deleted)
        assertTrue(list.fetchEntities()!!.isEmpty())
    }
}
