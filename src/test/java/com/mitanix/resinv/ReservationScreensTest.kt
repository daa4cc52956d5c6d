package com.mitanix.resinv

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.BaseTestApp
import com.mitanix.baseapp.awaitMain
import com.mitanix.baseapp.host
import com.mitanix.baseapp.idleMain
import com.mitanix.baseapp.startBaseBackend
import com.mitanix.base.device.extension.toIsoDateTime
import com.mitanix.component_elevators.ui.fragment.ElevatorListFragment
import com.mitanix.component_reservation.domain.usecase.CreateReservationUseCase
import com.mitanix.feature_reservation.data.ReservationFramesRepository
import com.mitanix.feature_reservation.ui.view.ProductListFragment
import com.mitanix.feature_reservation.ui.view.AdditionalInfoFragment
import com.mitanix.feature_reservation.data.ReservationFormViewModel
import com.mitanix.feature_reservation.data.ReservationProductRepository
import org.koin.core.context.GlobalContext
import android.view.View
import android.widget.TextView
import com.mitanix.feature_reservation.ui.view.ReservationSuccessFragment
import eu.dralania.swp.park125.R
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import reservation.mapper.ReservationJsonStringMapper
import standin.backend.ReservationEndpoints

/** Reservation screens R1 (item list), R8 (confirmation) and elevator screen E1, launched as the app does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseTestApp::class)
class ReservationScreensTest {
    private val backend = startResinvBackend()

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun productListShowsTheItemsAndATapOpensTheDetail() {
        val list = host(ProductListFragment())
        awaitMain { texts(list.requireView()).contains("Meeting room Alpha") }
        assertTrue(texts(list.requireView()).contains("Parking spot P1"))
        routed.clear()
        list.requireView().findViewById<RecyclerView>(R.id.recycler_view_list).getChildAt(0).performClick()
        idleMain()
        assertEquals(listOf("openProduct"), routed)
    }

    @Test
    fun confirmationAddsTheBookingToTheCalendar() {
        ReservationEndpoints.bookings.clear()
        val frame = ReservationFramesRepository(1L).apply { selectedDate = DateTime.now().plusDays(1) }.fetchEntities()!![2]
        var created: CreateReservationUseCase.CreateReservationResult? = null
        CreateReservationUseCase().resultHandler(CreateReservationUseCase.Input(frame.from.toIsoDateTime(), frame.to.toIsoDateTime(), 1L)) { created = it }
        val json = ReservationJsonStringMapper.toJson((created as CreateReservationUseCase.CreateReservationResult.Success).reservation)
        val screen = host(ReservationSuccessFragment().apply { arguments = android.os.Bundle().apply { putString("reservationItem", json) } })
        screen.requireView().findViewById<android.view.View>(R.id.btnAddToCalendar).performClick()
        awaitMain { shadowOf(screen.requireActivity()).peekNextStartedActivity() != null }
        val intent = shadowOf(screen.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals(frame.from.millis, intent.getLongExtra("beginTime", 0))
        assertEquals("Meeting room Alpha", intent.getStringExtra("title"))
    }

    @Test
    fun addOnFormBooksWithItsAnswers() {
        ReservationEndpoints.bookings.clear()
        val frame = ReservationFramesRepository(2L).apply { selectedDate = DateTime.now().plusDays(1) }.fetchEntities()!![1]
        GlobalContext.get().get<ReservationFormViewModel>().apply {
            productDetail.value = ReservationProductRepository(2L, false).fetchEntity()
            createInput.value = CreateReservationUseCase.Input(frame.from.toIsoDateTime(), frame.to.toIsoDateTime(), 2L)
        }
        val form = host(AdditionalInfoFragment())
        form.binding.layoutAdditionalFields.findViewById<TextView>(1).text = "1A2 3456"
        routed.clear()
        form.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        awaitMain { routed.contains("onReservationCompleted") }
        assertEquals(1, ReservationEndpoints.bookings.size)
    }

    @Test
    fun elevatorScreenListsTheFloors() {
        val screen = host(ElevatorListFragment())
        awaitMain { (screen.binding.recyclerViewFloors.adapter?.itemCount ?: 0) > 0 }
        assertTrue(screen.binding.recyclerViewFloors.adapter!!.itemCount > 1)
    }
}
