package com.mitanix.resinv

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_invite.data.api.InviteApi
import com.mitanix.component_invite.data.repository.InvitationRepository
import com.mitanix.component_invite.data.repository.MyInvitationListRepository
import com.mitanix.component_invite.domain.entity.GuestStatusType
import com.mitanix.component_invite.domain.usecase.DeleteInvitationUseCase
import com.mitanix.component_invite.domain.usecase.ResendInvitationUseCase
import com.mitanix.feature_invite.domain.usecase.CreateInviteUseCase
import invite.Guest
import org.joda.time.DateTime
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
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn
import standin.backend.InviteEndpoints

/** Issue 14: receptions, create an invitation, it is listed, resend it, delete it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InvitationTest {
    private val backend = BackendStandIn().start()

    init {
        InviteEndpoints.invitations.clear()
        val context = RuntimeEnvironment.getApplication()
        startKoin { modules(module {
            single { backend.retrofit().create(InviteApi::class.java) }
            single { FirebaseAnalytics.getInstance(context) }
        }) }
    }

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun createdInvitationIsListedResentAndDeleted() {
        val receptions = InvitationRepository().fetchEntities()!!
        assertEquals(listOf("Main reception", "Garage reception"), receptions.map { it.name })

        val start = DateTime.now().plusDays(1)
        var created: CreateInviteUseCase.Result? = null
        CreateInviteUseCase().resultHandler(CreateInviteUseCase.Input(start, start.plusHours(1), listOf(Guest(name = "Ada", surname = "Lovelace", email = "ada@example.org")),
            CreateInviteUseCase.InvitationSupportedLanguages.EN, true, false, receptions.first().receptionId)) { created = it }
        assertTrue(created is CreateInviteUseCase.Result.Success)

        val listed = MyInvitationListRepository().fetchEntities()!!.single()
        assertEquals("Ada Lovelace", listed.guests!!.single().displayName)
        assertEquals(GuestStatusType.SCHEDULED, listed.guests!!.single().status)
        assertEquals(start.millis / 1000, listed.dateInterval!!.startMillis / 1000)

        var resent: ResendInvitationUseCase.Result? = null
        ResendInvitationUseCase().resultHandler(ResendInvitationUseCase.Input(listed.invitationId!!)) { resent = it }
        assertEquals(ResendInvitationUseCase.Result.Success(), resent)
        var deleted: DeleteInvitationUseCase.Result? = null
        DeleteInvitationUseCase().resultHandler(DeleteInvitationUseCase.Input(listed.invitationId!!)) { deleted = it }
        assertEquals(DeleteInvitationUseCase.Result.Success(), deleted)
        assertEquals(emptyList<Any>(), MyInvitationListRepository().fetchEntities())
    }
}
