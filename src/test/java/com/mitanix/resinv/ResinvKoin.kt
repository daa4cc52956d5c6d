package com.mitanix.resinv

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.events.UpdateListener
import com.mitanix.component_elevators.data.api.ElevatorApi
import com.mitanix.component_elevators.data.repository.ElevatorRepository
import com.mitanix.component_elevators.domain.usecase.CallElevatorUseCase
import com.mitanix.component_elevators.ui.viewmodel.ElevatorListViewModel
import com.mitanix.component_invite.data.api.InviteApi
import com.mitanix.component_invite.data.repository.*
import com.mitanix.component_invite.domain.usecase.*
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_reservation.data.repository.*
import com.mitanix.component_reservation.domain.usecase.*
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.feature_invite.domain.usecase.*
import com.mitanix.feature_invite.ui.viewmodel.*
import com.mitanix.feature_profile.ui.viewmodel.*
import com.mitanix.feature_reservation.data.ReservationFormViewModel
import com.mitanix.feature_reservation.ui.viewmodel.*
import main.MainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import session.UserSession
import java.lang.reflect.Proxy

/** Navigator calls the screens made, by method name (NavigationRouter, their implementation, is the shell's and not built yet). */
val routed = mutableListOf<String>()

inline fun <reified T> recorder(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
    routed += method.name; null
} as T

/** The Koin definitions the reservation, elevator and invitation screens use, as the app makes them. */
val resinvModule = module {
    single { get<Retrofit>().create(ReservationApi::class.java) }
    single { get<Retrofit>().create(InviteApi::class.java) }
    single { get<Retrofit>().create(ElevatorApi::class.java) }
    single { MainViewModel() }
    factory { com.mitanix.baseapp.ui.viewmodel.OfflineScreenViewModel() }
    single { recorder<UserSession>() }
    single { recorder<navigation.Navigator>() }
    single { recorder<invitation.InvitationNavigator>() }
    single { recorder<UpdateListener>() }
    single { ReservationProductListRepository() }
    single { BuildingReservationProductListRepository() }
    single { ReservationFormViewModel() }
    single { MyReservationListRepository() }
    single { MyInvitationListRepository() }
    single { InvitationRepository() }
    single { GuestRepository() }
    single { SettingsRepository() }
    factory { ElevatorRepository() }
    factory { p -> CompanySettingsAllAsVipsRepository(p.getOrNull<String>() ?: "") }
    single { CreateReservationUseCase() }
    single { EditReservationUseCase() }
    single { DeleteReservationUseCase() }
    single { CreateInviteUseCase() }
    single { EditInviteUseCase() }
    single { DeleteInvitationUseCase() }
    single { ResendInvitationUseCase() }
    single { CallElevatorUseCase() }
    viewModel { ProductListViewModel() }
    viewModel { p -> ReservationSuccessViewModel(p.getOrNull<Bundle>()) }
    viewModel { ElevatorListViewModel() }
    viewModel { p -> AdditionalInfoViewModel(p.getOrNull<Bundle>() ?: Bundle()) }
    viewModel { p -> InviteGuestViewModel(p.getOrNull<Bundle>()) }
    viewModel { AddGuestViewModel() }
    viewModel { InviteGuestFinishedViewModel() }
    viewModel { MyInvitationListViewModel() }
    viewModel { MyReservationListViewModel() }
}

/** The backend stand-in and Koin as the screens need them, user 1 signed in; the building values App sets. */
fun startResinvBackend() = com.mitanix.baseapp.startBaseBackend(resinvModule).also {
    com.mitanix.base.domain.BuildingConfig.apply { timezone = "Europe/Prague"; buildingName = "Park 125"; appName = "SWP"; supportedLanguages = listOf("cs", "en") }
}

/** Every text shown under [view]. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
