/*
 * Declares one Koin module that tells the dependency container how to build every screen's view
 * model, so that fragments can ask for them by type rather than constructing them. Each lambda
 * runs only when its type is first resolved, so nothing here creates objects at startup. Screens
 * whose state depends on navigation input get a Bundle passed in through Koin's parameter
 * mechanism, and the lambda hands it straight to the constructor. One entry is declared as a plain
 * factory instead of a view model. The module has no effect until it is loaded into a started Koin
 * application.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.component_access.ui.viewmodel.AddLicensePlateViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import com.mitanix.feature_auth.ui.viewmodel.SignUpSuccessViewModel
import com.mitanix.feature_canteen.ui.viewmodel.CanteenDetailViewModel
import com.mitanix.feature_canteen.ui.viewmodel.CanteenListViewModel
import com.mitanix.feature_profile.ui.viewmodel.EditMyProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyReservationListViewModel
import com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel
import com.mitanix.feature_profile.ui.viewmodel.SpecialOfferPermissionViewModel
import com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
import com.mitanix.feature_reservation.ui.viewmodel.AdditionalInfoViewModel
import com.mitanix.feature_reservation.ui.viewmodel.EditReservationViewModel
import com.mitanix.feature_reservation.ui.viewmodel.ProductDetailViewModel
import com.mitanix.feature_reservation.ui.viewmodel.ProductListViewModel
import com.mitanix.feature_reservation.ui.viewmodel.ReservationSuccessViewModel
import com.mitanix.feature_tutorial.ui.viewmodel.NewTutorialViewModel
import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel
import com.mitanix.feature_auth.ui.viewmodel.BuildingClarificationViewModel
import com.mitanix.feature_auth.ui.viewmodel.CodeVerificationViewModel
import com.mitanix.feature_auth.ui.viewmodel.PrivacyPolicyViewModel
import com.mitanix.feature_auth.ui.viewmodel.TermsAndConditionsViewModel
import com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListViewModel
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListsViewModel
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourDetailViewModel
import com.mitanix.feature_event.ui.viewmodel.EventListViewModel
import com.mitanix.feature_event.ui.viewmodel.EventListsViewModel
import com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel
import com.mitanix.feature_poll.ui.viewmodel.PollListViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.ProfileMainboardViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.AboutMainboardViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel
import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel
import com.mitanix.component_transport.ui.viewmodel.PublicTransportViewModel
import com.mitanix.component_forum.data.repository.ForumWidgetViewModel
import com.mitanix.component_elevators.ui.viewmodel.ElevatorListViewModel
import com.mitanix.component_elevators.ui.viewmodel.ElevatorEditViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockDetailViewModel
import com.mitanix.feature_about.ui.viewmodel.AboutAppViewModel
import com.mitanix.feature_about.ui.viewmodel.BuildingInfoViewModel
import com.mitanix.feature_about.ui.viewmodel.GuideDetailViewModel
import com.mitanix.feature_about.ui.viewmodel.GuideListViewModel
import com.mitanix.feature_about.ui.viewmodel.AmenitiesFilterViewModel
import com.mitanix.feature_about.ui.viewmodel.AmenitiesMapViewModel
import com.mitanix.feature_about.ui.viewmodel.RetailerListViewModel
import com.mitanix.feature_about.ui.viewmodel.RetailerDetailViewModel
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestViewModel
import com.mitanix.feature_invite.ui.viewmodel.AddGuestViewModel
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestFinishedViewModel
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.component_access.ui.viewmodel.PlasticCardViewModel
import com.mitanix.component_access.ui.viewmodel.AccessCardDialogViewModel
import com.mitanix.component_access.ui.viewmodel.UpdatedAppViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingReservationViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingReservationFinishedViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingUserReservationListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions are keyed by class, and each class appears once in this block, so adding a second
 * entry for an existing class would clash with the one already here.
 */
val viewModelModule: Module = module {
    // Entries with an empty lambda take no parameters, so the caller can resolve them without
    // passing anything, and the constructor gets no input.
    viewModel { TutorialViewModel() }
    viewModel { NewTutorialViewModel() }
    viewModel { SignUpSuccessViewModel() }
    viewModel { SpecialOfferPermissionViewModel() }
    viewModel { CanteenListViewModel() }
    // The destructured parameter binds the first value the caller passes, so resolving it with
    // parametersOf(arguments) yields CanteenDetailViewModel(arguments). With no parameters
    // supplied there is no first value, and resolution fails instead of building the view model.
    viewModel { (bundle: Bundle) -> CanteenDetailViewModel(bundle) }
    viewModel { ProductListViewModel() }
    viewModel { (bundle: Bundle) -> ProductDetailViewModel(bundle) }
    viewModel { (bundle: Bundle) -> ReservationSuccessViewModel(bundle) }
    viewModel { (bundle: Bundle) -> AdditionalInfoViewModel(bundle) }
    viewModel { CreateReportViewModel() }
    viewModel { CreateReportSuccessViewModel() }
    viewModel { (bundle: Bundle) -> EditReservationViewModel(bundle) }
    viewModel { MyProfileViewModel() }
    viewModel { EditMyProfileViewModel() }
    viewModel { MyReservationListViewModel() }
    viewModel { MyInvitationListViewModel() }
    viewModel { NotificationConfigViewModel() }
    // The parking and licence plate screens use the non-null Bundle form like the entries above,
    // so their callers must supply a bundle object.
    viewModel { (bundle: Bundle) -> ParkingViewModel(bundle) }
    viewModel { (bundle: Bundle) -> AddLicensePlateViewModel(bundle) }
    // The view models the fragments resolve that had no registration; each with its class's
    // constructor (the fragment passes its arguments Bundle).
    viewModel { (bundle: Bundle?) -> BuildingClarificationViewModel(bundle) }
    // This group declares the parameter as Bundle?, so the constructors it calls accept an absent
    // bundle. A screen opened without arguments can then still get its view model, as long as a
    // parameter slot is passed.
    viewModel { (bundle: Bundle?) -> CodeVerificationViewModel(bundle) }
    viewModel { (bundle: Bundle?) -> PrivacyPolicyViewModel(bundle) }
    viewModel { (bundle: Bundle?) -> TermsAndConditionsViewModel(bundle) }
    viewModel { (bundle: Bundle?) -> ProfileViewModel(bundle) }
    viewModel { (bundle: Bundle?) -> NeighbourListViewModel(bundle) }
    // The plural list screens take no bundle, while their singular list and detail counterparts
    // just around them do. Keep the lambda shape matched to each constructor when editing this
    // pair.
    viewModel { NeighbourListsViewModel() }
    viewModel { (bundle: Bundle?) -> NeighbourDetailViewModel(bundle) }
    viewModel { (bundle: Bundle?) -> EventListViewModel(bundle) }
    viewModel { EventListsViewModel() }
    viewModel { (bundle: Bundle?) -> EventDetailViewModel(bundle) }
    viewModel { PollListViewModel() }
    viewModel { DashboardViewModel() }
    viewModel { ProfileMainboardViewModel() }
    viewModel { AboutMainboardViewModel() }
    // The mainboard and poll item entries go back to a non-null Bundle, so callers must pass a
    // real bundle for these two.
    viewModel { (bundle: Bundle) -> MainboardViewModel(bundle) }
    viewModel { (bundle: Bundle) -> PollItemViewModel(bundle) }
    // Unlike the other entries, this is a plain factory, so Koin builds a new instance on every
    // lookup instead of keeping one per ViewModelStoreOwner. The class is written with its full
    // package because it is not among the imports.
    factory { (bundle: Bundle) -> com.mitanix.feature_dashboard.ui.viewmodel.CanteenItemViewModel(bundle) }
    viewModel { PublicTransportViewModel() }
    // This view model's class comes from a data.repository package, not a ui.viewmodel one. The
    // import above must follow that path if the class moves.
    viewModel { ForumWidgetViewModel() }
    viewModel { ElevatorListViewModel() }
    viewModel { ElevatorEditViewModel() }
    // Content block detail, guide detail, amenities map and retailer detail all use the nullable
    // form, so each constructor has to cope with a null bundle.
    viewModel { (bundle: Bundle?) -> ContentBlockDetailViewModel(bundle) }
    viewModel { AboutAppViewModel() }
    viewModel { BuildingInfoViewModel() }
    viewModel { (bundle: Bundle?) -> GuideDetailViewModel(bundle) }
    viewModel { GuideListViewModel() }
    viewModel { AmenitiesFilterViewModel() }
    viewModel { (bundle: Bundle?) -> AmenitiesMapViewModel(bundle) }
    viewModel { RetailerListViewModel() }
    viewModel { (bundle: Bundle?) -> RetailerDetailViewModel(bundle) }
    // Only the first invite screen receives a bundle; the add-guest and finished screens that
    // follow are built without input.
    viewModel { (bundle: Bundle?) -> InviteGuestViewModel(bundle) }
    viewModel { AddGuestViewModel() }
    viewModel { InviteGuestFinishedViewModel() }
    viewModel { AccessCardViewModel() }
    viewModel { PlasticCardViewModel() }
    // The access card dialog is the one access view model here that takes a possibly null bundle.
    // The card and app-update entries around it take nothing.
    viewModel { (bundle: Bundle?) -> AccessCardDialogViewModel(bundle) }
    viewModel { UpdatedAppViewModel() }
    // Parking reservation takes the nullable form, while ParkingViewModel above requires a
    // non-null bundle. Callers of the two must follow their own entry's parameter rules.
    viewModel { (bundle: Bundle?) -> ParkingReservationViewModel(bundle) }
    viewModel { ParkingReservationFinishedViewModel() }
    viewModel { ParkingUserReservationListViewModel() }
}
