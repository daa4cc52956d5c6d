package com.mitanix.resinv

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.device.extension.toIsoDateTime
import com.mitanix.baseapp.BaseTestApp
import com.mitanix.baseapp.awaitMain
import com.mitanix.baseapp.host
import com.mitanix.baseapp.idleMain
import com.mitanix.component_invite.data.repository.InvitationRepository
import com.mitanix.component_reservation.domain.usecase.CreateReservationUseCase
import com.mitanix.feature_invite.domain.usecase.CreateInviteUseCase
import com.mitanix.feature_invite.ui.view.InviteGuestFinishedFragment
import com.mitanix.feature_invite.ui.view.InviteGuestFragment
import com.mitanix.feature_profile.ui.view.MyReservationListFragment
import com.mitanix.feature_reservation.data.ReservationFramesRepository
import eu.dralania.swp.park125.R
import invite.Guest
import org.joda.time.DateTime
import org.joda.time.MutableInterval
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.backend.InviteEndpoints
import standin.backend.ReservationEndpoints

/** Invitation send (42), sent screen (44) and my reservations sheet: the parts start/InviteJobsTest and ReservationJobsTest do not reach yet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseTestApp::class)
class InvitationScreensTest {
    private val backend = startResinvBackend()
    private val ada = Guest(name = "Ada", surname = "Lovelace", email = "ada@example.org")

    init { InviteEndpoints.invitations.clear(); ReservationEndpoints.bookings.clear(); routed.clear() }

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    private fun RecyclerView.tapFirstRow() { getChildAt(0).performClick(); idleMain() }

    @Test
    fun invitationIsSentAndTheScreenCloses() {
        val screen = host(InviteGuestFragment())
        val start = DateTime.now().plusDays(1)
        GlobalContext.get().get<InvitationRepository>().apply { addGuest(ada); timeRange.value = MutableInterval(start, start.plusHours(1)) }
        idleMain()
        screen.requireView().findViewById<View>(R.id.btnSave).performClick()
        awaitMain { routed.contains("close") }
        assertEquals(1, InviteEndpoints.invitations.size)
    }

    @Test
    fun sentScreenShowsTheGuestsAndAddsTheVisitToTheCalendar() {
        GlobalContext.get().get<InvitationRepository>().addGuest(ada)
        val screen = host(InviteGuestFinishedFragment())
        awaitMain { texts(screen.requireView()).contains("Ada Lovelace") }
        screen.requireView().findViewById<View>(R.id.btnAddToCalendar).performClick()
        awaitMain { shadowOf(screen.requireActivity()).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_INSERT, shadowOf(screen.requireActivity()).nextStartedActivity.action)
    }

    @Test
    fun myReservationsListTheBookingAndItsSheetOpensItForChange() {
        val frame = ReservationFramesRepository(1L).apply { selectedDate = DateTime.now().plusDays(1) }.fetchEntities()!![2]
        CreateReservationUseCase().resultHandler(CreateReservationUseCase.Input(frame.from.toIsoDateTime(), frame.to.toIsoDateTime(), 1L)) {}
        val screen = host(MyReservationListFragment())
        awaitMain { texts(screen.requireView()).contains("Meeting room Alpha") }
        screen.requireView().findViewById<RecyclerView>(R.id.recycler_view_list).tapFirstRow()
        screen.createdBottomSheetDialog!!.findViewById<View>(R.id.closeButton)!!.performClick()
        assertEquals(listOf("openAddToCart"), routed)
    }
}
