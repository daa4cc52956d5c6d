package com.mitanix.resinv

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.device.extension.toIsoDateTime
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_reservation.data.repository.MyReservationDetailRepository
import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import com.mitanix.component_reservation.domain.entity.ReservationStatusType.FREE
import com.mitanix.component_reservation.domain.entity.ReservationStatusType.RESERVED
import com.mitanix.component_reservation.domain.usecase.CreateReservationUseCase
import com.mitanix.component_reservation.domain.usecase.DeleteReservationUseCase
import com.mitanix.component_reservation.domain.usecase.EditReservationUseCase
import com.mitanix.feature_reservation.data.ReservationFramesRepository
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import reservation.mapper.ReservationMapper
import standin.backend.BackendStandIn
import standin.backend.ReservationEndpoints

/** Issue 12: tomorrow's time slots, book one, the slot is taken, move it, see it, cancel it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReservationBookingTest {
    private val backend = BackendStandIn().start()

    @Before
    fun setUp() {
        ReservationEndpoints.bookings.clear()
        val context = RuntimeEnvironment.getApplication()
        startKoin { modules(module {
            single { backend.retrofit().create(ReservationApi::class.java) }
            single { FirebaseAnalytics.getInstance(context) }
            single { MyReservationListRepository() }
        }) }
    }

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    private val day = DateTime.now().plusDays(1)
    private fun statuses() = ReservationFramesRepository(1L).apply { selectedDate = day }.fetchEntities()!!.map { it.status }

    @Test
    fun bookingTakesItsSlotAndCancelFreesIt() {
        val frames = ReservationFramesRepository(1L).apply { selectedDate = day }.fetchEntities()!!
        assertEquals(List(10) { FREE }, frames.map { it.status })

        val input = CreateReservationUseCase.Input(frames[2].from.toIsoDateTime(), frames[3].to.toIsoDateTime(), 1L)
        var created: CreateReservationUseCase.CreateReservationResult? = null
        CreateReservationUseCase().resultHandler(input) { created = it }
        val booked = ReservationMapper.convert((created as CreateReservationUseCase.CreateReservationResult.Success).reservation)
        assertEquals(listOf(FREE, FREE, RESERVED, RESERVED, FREE), statuses().take(5))
        CreateReservationUseCase().resultHandler(input) { created = it }
        assertTrue(created is CreateReservationUseCase.CreateReservationResult.Error)

        var edited: EditReservationUseCase.EditReservationResult? = null
        EditReservationUseCase().resultHandler(EditReservationUseCase.Input(frames[5].from.toIsoDateTime(), frames[5].to.toIsoDateTime(), 1L, booked.id)) { edited = it }
        assertTrue(edited is EditReservationUseCase.EditReservationResult.Success)
        assertEquals(listOf(FREE, FREE, FREE, RESERVED), statuses().subList(2, 6))
        assertEquals(frames[5].from.millis, MyReservationDetailRepository(booked.id).fetchEntity()!!.from.millis)

        var deleted: DeleteReservationUseCase.Result? = null
        DeleteReservationUseCase().resultHandler(DeleteReservationUseCase.Input(booked.id)) { deleted = it }
        assertEquals(DeleteReservationUseCase.Result.Success, deleted)
        assertEquals(List(10) { FREE }, statuses())
    }
}
