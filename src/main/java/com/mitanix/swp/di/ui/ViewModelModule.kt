/*
 * Registers how Koin builds every screen model in the app, so screens obtain them through Koin
 * instead of calling constructors. Most entries use viewModel, which ties the instance to the
 * requesting ViewModelStore owner; four use factory, which builds a new object on every request.
 * Dependencies are filled by get(), which Koin resolves from the declared parameter types against
 * definitions in other modules. ElevatorListViewModel, ElevatorEditViewModel and
 * ForumListViewModel also read values that the caller passes when it asks for the instance. This
 * module must be loaded in the same Koin start-up as the modules that provide those repositories.
 */
package com.mitanix.swp.di.ui

import com.mitanix.baseapp.app_logic.general.PostActionState
import com.mitanix.baseapp.ui.viewmodel.InternetConnectionErrorViewModel
import com.mitanix.baseapp.ui.viewmodel.OfflineScreenViewModel
import com.mitanix.component_access.ui.viewmodel.AccessCardDialogViewModel
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.component_access.ui.viewmodel.AddLicensePlateViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingReservationFinishedViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingReservationViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingUserReservationListViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import com.mitanix.component_access.ui.viewmodel.PlasticCardViewModel
import com.mitanix.component_access.ui.viewmodel.UpdatedAppViewModel
import com.mitanix.component_elevators.ui.viewmodel.ElevatorEditViewModel
import com.mitanix.component_elevators.ui.viewmodel.ElevatorListViewModel
import com.mitanix.component_forum.data.repository.ForumWidgetViewModel
import com.mitanix.component_gallery.ui.viewmodel.GalleryViewModel
import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel
import com.mitanix.component_transport.ui.viewmodel.PublicTransportViewModel
import com.mitanix.feature_about.ui.viewmodel.AboutAppViewModel
import com.mitanix.feature_about.ui.viewmodel.AmenitiesFilterViewModel
import com.mitanix.feature_about.ui.viewmodel.AmenitiesMapViewModel
import com.mitanix.feature_about.ui.viewmodel.BuildingInfoViewModel
import com.mitanix.feature_about.ui.viewmodel.GuideDetailViewModel
import com.mitanix.feature_about.ui.viewmodel.GuideListViewModel
import com.mitanix.feature_about.ui.viewmodel.RetailerDetailViewModel
import com.mitanix.feature_about.ui.viewmodel.RetailerListViewModel
import com.mitanix.feature_auth.ui.viewmodel.BuildingClarificationViewModel
import com.mitanix.feature_auth.ui.viewmodel.CodeVerificationViewModel
import com.mitanix.feature_auth.ui.viewmodel.ForbiddenEmailViewModel
import com.mitanix.feature_auth.ui.viewmodel.PrivacyPolicyViewModel
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import com.mitanix.feature_auth.ui.viewmodel.SignUpSuccessViewModel
import com.mitanix.feature_auth.ui.viewmodel.SignUpViewModel
import com.mitanix.feature_auth.ui.viewmodel.TermsAndConditionsViewModel
import com.mitanix.feature_canteen.ui.viewmodel.CanteenDetailViewModel
import com.mitanix.feature_canteen.ui.viewmodel.CanteenListViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.AboutMainboardViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.CanteenItemViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockDetailViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.ProfileMainboardViewModel
import com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel
import com.mitanix.feature_event.ui.viewmodel.EventListViewModel
import com.mitanix.feature_event.ui.viewmodel.EventListsViewModel
import com.mitanix.feature_forum.ui.viewmodel.CreateEditForumItemViewModel
import com.mitanix.feature_forum.ui.viewmodel.ForumDetailViewModel
import com.mitanix.feature_forum.ui.viewmodel.ForumListViewModel
import com.mitanix.feature_forum.ui.viewmodel.ForumListsViewModel
import com.mitanix.feature_invite.ui.viewmodel.AddGuestViewModel
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestFinishedViewModel
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestViewModel
import com.mitanix.feature_metrics.ui.viewmodel.MetricsDetailViewModel
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourDetailViewModel
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListViewModel
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListsViewModel
import com.mitanix.feature_poll.ui.viewmodel.PollListViewModel
import com.mitanix.feature_profile.ui.viewmodel.EditMyProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyReservationListViewModel
import com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel
import com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel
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
import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Kept internal so only this Gradle module can add it to the Koin start-up list. A missing
 * dependency is not reported when the module loads; the failure only shows up when a screen first
 * asks for the affected entry.
 */
internal val viewModelModule = module {

    // Koin builds a viewModel definition once for each owner (an activity, a fragment or a
    // navigation entry) and keeps it for that owner's lifetime. Another request from the same
    // owner returns the stored instance instead of running this lambda again.
    viewModel {
        TutorialViewModel(
            repository = get(),
        )
    }

    viewModel {
        NewTutorialViewModel(
            repository = get(),
        )
    }

    viewModel {
        BuildingClarificationViewModel(
            repository = get()
        )
    }

    viewModel {
        CodeVerificationViewModel(
            repository = get()
        )
    }

    // Koin picks each get() by the constructor parameter's type, not by the argument name. So
    // repository and privacyPolicyRepository are looked up separately only because their declared
    // types differ.
    viewModel {
        PrivacyPolicyViewModel(
            repository = get(),
            privacyPolicyRepository = get(),
        )
    }

    viewModel {
        TermsAndConditionsViewModel(
            repository = get(),
            privacyPolicyRepository = get(),
        )
    }

    // All three repositories must have bindings in the Koin graph. If any one is missing, opening
    // the sign-in screen throws when Koin builds this entry.
    viewModel {
        SignInViewModel(
            repository = get(),
            licensePlateRepository = get(),
            userRepository = get(),
        )
    }

    viewModel {
        SignUpViewModel(
            repository = get(),
        )
    }

    viewModel {
        ForbiddenEmailViewModel(
            repository = get(),
        )
    }

    viewModel {
        SignUpSuccessViewModel(
            repository = get(),
        )
    }

    viewModel {
        SpecialOfferPermissionViewModel(
            repository = get(),
        )
    }

    viewModel {
        CanteenListViewModel(
            repository = get(),
        )
    }

    viewModel {
        CanteenDetailViewModel(
            repository = get(),
        )
    }

    viewModel {
        ProductListViewModel(
            repository = get(),
        )
    }

    viewModel {
        ProductDetailViewModel(
            repository = get(),
        )
    }

    viewModel {
        ReservationSuccessViewModel(
            repository = get(),
        )
    }

    viewModel {
        AdditionalInfoViewModel(
            repository = get()
        )
    }

    viewModel {
        CreateReportViewModel(
            repository = get(),
        )
    }

    viewModel {
        CreateReportSuccessViewModel(
            repository = get(),
        )
    }

    viewModel {
        EditReservationViewModel(
            repository = get(),
        )
    }

    // Needs the elevator and forum repositories as well as its own, so the profile screen cannot
    // be built unless both of those are registered.
    viewModel {
        MyProfileViewModel(
            repository = get(),
            elevatorRepository = get(),
            forumRepository = get(),
        )
    }

    viewModel {
        EditMyProfileViewModel(
            repository = get(),
        )
    }

    viewModel {
        MyReservationListViewModel(
            repository = get(),
        )
    }

    viewModel {
        MyInvitationListViewModel(
            repository = get(),
        )
    }

    viewModel {
        NotificationConfigViewModel(
            repository = get(),
            historyRepository = get(),
        )
    }

    // Uses no plain repository argument. Every dependency is named after its source, and the same
    // parking, licence plate and user bindings are shared with AccessCardViewModel and the parking
    // reservation entries below.
    viewModel {
        ParkingViewModel(
            licencePlateRepository = get(),
            userRepository = get(),
            parkingRepository = get()
        )
    }

    viewModel {
        AddLicensePlateViewModel(
            licencePlateRepository = get()
        )
    }

    viewModel {
        ProfileViewModel(
            repository = get(),
            accessRepository = get(),
        )
    }

    viewModel {
        NeighbourListsViewModel(
            repository = get()
        )
    }

    viewModel {
        NeighbourListViewModel(
            repository = get()
        )
    }

    viewModel {
        NeighbourDetailViewModel(
            repository = get()
        )
    }

    viewModel {
        EventListsViewModel(
            repository = get()
        )
    }

    viewModel {
        EventListViewModel(
            repository = get(),
        )
    }

    viewModel {
        EventDetailViewModel(
            repository = get()
        )
    }

    viewModel {
        PollListViewModel(
            repository = get(),
        )
    }

    // Gets the user repository in addition to its own. Which instance it receives depends on how
    // that binding is declared elsewhere, for example one shared object if it is a single.
    viewModel {
        DashboardViewModel(
            repository = get(),
            userRepository = get(),
        )
    }

    viewModel {
        ProfileMainboardViewModel(
            repository = get(),
        )
    }

    viewModel {
        AboutMainboardViewModel(
            repository = get(),
        )
    }

    // Declared with factory instead of viewModel, so every injection runs this lambda and produces
    // a fresh object with all nine dependencies resolved again. Koin does not keep it in a
    // ViewModelStore, so it survives only while the caller holds on to it.
    factory {
        MainboardViewModel(
            repository = get(),
            userRepository = get(),
            accessCardRepository = get(),
            forumRepository = get(),
            canteenRepository = get(),
            eventRepository = get(),
            pollRepository = get(),
            metricRepository = get(),
            weatherRepository = get(),
        )
    }

    // Also a factory, so each place that asks for it gets its own instance, for example one for
    // each canteen item shown. Nothing is shared between them except the repositories that are
    // singletons.
    factory {
        CanteenItemViewModel(
            canteenRepository = get(),
            userRepository = get(),
            reservationRepository = get()
        )
    }

    // Factory like the canteen item above: two callers asking for it receive two separate objects
    // built from the same poll and user repositories.
    factory {
        PollItemViewModel(
            pollRepository = get(),
            userRepository = get(),
        )
    }

    viewModel {
        PublicTransportViewModel(
            repository = get(),
        )
    }

    viewModel {
        ForumWidgetViewModel(
            repository = get(),
        )
    }

    // buildingCode comes from the caller's parameters, for example parametersOf("B1") gives
    // buildingCode "B1". If no String is supplied, param.get throws when the entry is created,
    // instead of returning null.
    viewModel { param ->
        ElevatorListViewModel(
            repository = get(),
            buildingCode = param.get<String>()
        )
    }

    // Built the same way as the elevator list. The String passed by the caller becomes elevatorID,
    // and a request without one fails when Koin builds this entry.
    viewModel { param ->
        ElevatorEditViewModel(
            repository = get(),
            elevatorID = param.get<String>(),
        )
    }

    // A factory, so opening two content blocks creates two independent instances. Its repository,
    // sharedRepository and userRepository are each resolved again on every request.
    factory {
        ContentBlockDetailViewModel(
            repository = get(),
            sharedRepository = get(),
            userRepository = get(),
        )
    }

    viewModel {
        AboutAppViewModel(
            repository = get(),
            sharedRepository = get(),
        )
    }

    viewModel {
        BuildingInfoViewModel(
            repository = get(),
            userRepository = get(),
            sharedRepository = get(),
        )
    }

    viewModel {
        GuideDetailViewModel(
            repository = get()
        )
    }

    viewModel {
        GuideListViewModel(
            repository = get()
        )
    }

    viewModel {
        AmenitiesFilterViewModel(
            repository = get()
        )
    }

    viewModel {
        AmenitiesMapViewModel(
            repository = get()
        )
    }

    viewModel {
        RetailerListViewModel(
            repository = get()
        )
    }

    viewModel {
        RetailerDetailViewModel(
            repository = get()
        )
    }

    viewModel {
        InviteGuestViewModel(
            repository = get()
        )
    }

    viewModel {
        AddGuestViewModel(
            repository = get(),
        )
    }

    viewModel {
        InviteGuestFinishedViewModel(
            repository = get(),
        )
    }

    // Besides four repositories it needs userPreferences, so a binding for that type must exist
    // too. AccessCardDialogViewModel depends on the same binding.
    viewModel {
        AccessCardViewModel(
            userRepository = get(),
            licencePlateRepository = get(),
            parkingRepository = get(),
            accessCardRepository = get(),
            userPreferences = get()
        )
    }

    viewModel {
        PlasticCardViewModel(
            repository = get(),
            userRepository = get()
        )
    }

    viewModel {
        AccessCardDialogViewModel(
            repository = get(),
            userRepository = get(),
            userPreferences = get()
        )
    }

    // Takes only the shared repository; it has no screen-specific repository.
    viewModel {
        UpdatedAppViewModel(
            sharedRepository = get(),
        )
    }

    viewModel {
        ParkingReservationViewModel(
            parkingRepository = get(),
            userRepository = get()
        )
    }

    viewModel {
        ParkingReservationFinishedViewModel(
            parkingRepository = get()
        )
    }

    viewModel {
        ParkingUserReservationListViewModel(
            parkingRepository = get()
        )
    }

    viewModel {
        MetricsDetailViewModel(
            metricRepository = get()
        )
    }

    viewModel {
        ForumListsViewModel(
            repository = get()
        )
    }

    viewModel {
        ForumDetailViewModel(
            repository = get(),
        )
    }

    viewModel {
        CreateEditForumItemViewModel(
            repository = get(),
            userProfileRepository = get()
        )
    }

    // Four dependencies come from the graph and the rest come from the caller. actionState, userId
    // and buildingCode are read with get, so they must be supplied even though buildingCode's type
    // allows null. The last six use getOrNull and become null when absent; for example, passing
    // only a PostActionState, a user id and a building code leaves buildingName through eventDate
    // null.
    viewModel { param ->
        ForumListViewModel(
            repository = get(),
            userProfileRepository = get(),
            buildingRepository = get(),
            sharedRepository = get(),
            actionState = param.get<PostActionState>(),
            userId = param.get<String>(),
            buildingCode = param.get<String?>(),
            buildingName = param.getOrNull<String?>(),
            areaCode = param.getOrNull<String?>(),
            areaName = param.getOrNull<String?>(),
            eventId = param.getOrNull<String?>(),
            eventName = param.getOrNull<String?>(),
            eventDate = param.getOrNull<String?>(),
        )
    }

    viewModel {
        GalleryViewModel(
            repository = get()
        )
    }

    // contextApp is passed as a literal null, so this definition gives the model nothing but the
    // shared repository.
    viewModel {
        OfflineScreenViewModel(
            sharedRepository = get(),
            contextApp = null
        )
    }

    // application is resolved from Koin, which the Android Koin setup provides when the app
    // context is registered at start. sharedPreferences is passed as null, not injected.
    viewModel {
        DeveloperModeViewModel(
            application = get(),
            sharedPreferences = null,
        )
    }

    // Depends only on the shared repository, so it can be created even when the feature
    // repositories are not in use.
    viewModel {
        InternetConnectionErrorViewModel(
            sharedRepository = get()
        )
    }
}
