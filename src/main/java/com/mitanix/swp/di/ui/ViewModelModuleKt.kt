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
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin looks up each definition by its view model class, so every class is registered once here.
 * The order of the lines has no effect on resolution.
 */
val viewModelModule: Module = module {
    // These no-argument definitions need no parameters from the caller.
    viewModel { TutorialViewModel() }
    viewModel { NewTutorialViewModel() }
    viewModel { SignUpSuccessViewModel() }
    viewModel { SpecialOfferPermissionViewModel() }
    viewModel { CanteenListViewModel() }
    // Definitions that destructure a Bundle need the caller to pass it, for example
    // `parametersOf(arguments)`. Koin takes it by position, so it must be the first parameter. If
    // it is missing or of another type, resolving the view model fails at runtime rather than at
    // compile time.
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
    viewModel { (bundle: Bundle) -> ParkingViewModel(bundle) }
    viewModel { (bundle: Bundle) -> AddLicensePlateViewModel(bundle) }
}
