/*
 * Koin definitions for the content screens' view models, each a lambda that constructs its view
 * model. The argument-reading ones look the Bundle up with getOrNull, which yields null instead of
 * failing when none was passed, so they resolve for fragments without arguments too.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_about.ui.viewmodel.AboutAppViewModel
import com.mitanix.feature_about.ui.viewmodel.AmenitiesFilterViewModel
import com.mitanix.feature_about.ui.viewmodel.AmenitiesMapViewModel
import com.mitanix.feature_about.ui.viewmodel.BuildingInfoViewModel
import com.mitanix.feature_about.ui.viewmodel.GuideDetailViewModel
import com.mitanix.feature_about.ui.viewmodel.GuideListViewModel
import com.mitanix.feature_about.ui.viewmodel.RetailerDetailViewModel
import com.mitanix.feature_about.ui.viewmodel.RetailerListViewModel
import com.mitanix.feature_canteen.ui.viewmodel.CanteenDetailViewModel
import com.mitanix.feature_canteen.ui.viewmodel.CanteenListViewModel
import com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel
import com.mitanix.feature_event.ui.viewmodel.EventListViewModel
import com.mitanix.feature_event.ui.viewmodel.EventListsViewModel
import com.mitanix.feature_profile.ui.viewmodel.EditMyProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
import org.koin.core.definition.Definition

/*
 * The content screens' view models. BaseFragment asks for them with the fragment's arguments as the
 * one parameter (none when the fragment has no arguments); the ones reading arguments take them.
 */
internal val AboutAppDefinition: Definition<AboutAppViewModel> = { AboutAppViewModel() }
/**
 * No constructor input, so any parameters passed are ignored.
 */
internal val AmenitiesFilterDefinition: Definition<AmenitiesFilterViewModel> = { AmenitiesFilterViewModel() }
/**
 * getOrNull finds the parameter by its type, not its position; with no Bundle the view model
 * receives null.
 */
internal val AmenitiesMapDefinition: Definition<AmenitiesMapViewModel> = { AmenitiesMapViewModel(it.getOrNull<Bundle>()) }
internal val BuildingInfoDefinition: Definition<BuildingInfoViewModel> = { BuildingInfoViewModel() }
/**
 * Same pattern: the guide detail view model gets the fragment's Bundle, or null.
 */
internal val GuideDetailDefinition: Definition<GuideDetailViewModel> = { GuideDetailViewModel(it.getOrNull<Bundle>()) }
internal val GuideListDefinition: Definition<GuideListViewModel> = { GuideListViewModel() }
/**
 * Retailer detail reads the Bundle the same way; the retailer list below takes nothing.
 */
internal val RetailerDetailDefinition: Definition<RetailerDetailViewModel> = { RetailerDetailViewModel(it.getOrNull<Bundle>()) }
internal val RetailerListDefinition: Definition<RetailerListViewModel> = { RetailerListViewModel() }
/**
 * The Bundle, or null, goes straight to the canteen detail view model.
 */
internal val CanteenDetailDefinition: Definition<CanteenDetailViewModel> = { CanteenDetailViewModel(it.getOrNull<Bundle>()) }
internal val CanteenListDefinition: Definition<CanteenListViewModel> = { CanteenListViewModel() }
internal val EventDetailDefinition: Definition<EventDetailViewModel> = { EventDetailViewModel(it.getOrNull<Bundle>()) }
/**
 * Unlike EventListsDefinition below, this list view model is given the Bundle.
 */
internal val EventListDefinition: Definition<EventListViewModel> = { EventListViewModel(it.getOrNull<Bundle>()) }
internal val EventListsDefinition: Definition<EventListsViewModel> = { EventListsViewModel() }
internal val EditMyProfileDefinition: Definition<EditMyProfileViewModel> = { EditMyProfileViewModel() }
internal val MyProfileDefinition: Definition<MyProfileViewModel> = { MyProfileViewModel() }
/**
 * Profile takes the Bundle, while MyProfile and EditMyProfile above are built without one.
 */
internal val ProfileDefinition: Definition<ProfileViewModel> = { ProfileViewModel(it.getOrNull<Bundle>()) }
/**
 * Built with no arguments; parameters are ignored.
 */
internal val CreateReportDefinition: Definition<CreateReportViewModel> = { CreateReportViewModel() }
