package com.mitanix.swp.ui.nav

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.navigation.NavActionBuilder
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.createGraph
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation

import deeplink.DeepLinkUtils

import util.getPendingIntentFlag

import eu.dralania.swp.park125.R

import com.mitanix.baseapp.ui.view.view.InternetConnectionErrorDialogFragment
import com.mitanix.component_access.ui.view.fragment.AddLicensePlateDialogFragment
import com.mitanix.component_access.ui.view.fragment.IssueCardDialogFragment
import com.mitanix.component_access.ui.view.fragment.LicensePlateDialogFragment
import com.mitanix.component_access.ui.view.fragment.ParkingReservationFinishedFragment
import com.mitanix.component_access.ui.view.fragment.ParkingReservationFragment
import com.mitanix.component_access.ui.view.fragment.ParkingUserReservationListFragment
import com.mitanix.component_access.ui.view.fragment.PlasticCardDialogFragment
import com.mitanix.component_access.ui.view.fragment.SettingsCardDialogFragment
import com.mitanix.component_access.ui.view.fragment.UpdatedAppDialogFragment
import com.mitanix.component_access.ui.view.fragment.VirtualCardDialogFragment
import com.mitanix.component_elevators.ui.fragment.ElevatorEditFragment
import com.mitanix.component_elevators.ui.fragment.ElevatorListFragment
import com.mitanix.feature_about.ui.view.AboutAppFragment
import com.mitanix.feature_about.ui.view.AmenitiesFilterFragment
import com.mitanix.feature_about.ui.view.AmenitiesMapFragment
import com.mitanix.feature_about.ui.view.BuildingInfoFragment
import com.mitanix.feature_about.ui.view.GuideDetailFragment
import com.mitanix.feature_about.ui.view.GuideListFragment
import com.mitanix.feature_about.ui.view.RetailerDetailFragment
import com.mitanix.feature_about.ui.view.RetailerListFragment
import com.mitanix.feature_auth.ui.view.BuildingClarificationFragment
import com.mitanix.feature_auth.ui.view.CodeVerificationFragment
import com.mitanix.feature_auth.ui.view.ForbiddenEmailFragment
import com.mitanix.feature_auth.ui.view.PrivacyPolicyFragment
import com.mitanix.feature_auth.ui.view.SignInFragment
import com.mitanix.feature_auth.ui.view.SignUpFragment
import com.mitanix.feature_auth.ui.view.SignUpSuccessFragment
import com.mitanix.feature_auth.ui.view.TermsAndConditionsFragment
import com.mitanix.feature_canteen.ui.view.CanteenDetailFragment
import com.mitanix.feature_canteen.ui.view.CanteenListFragment
import com.mitanix.feature_dashboard.ui.view.ContentBlockDetailFragment
import com.mitanix.feature_dashboard.ui.view.DashboardFragment
import com.mitanix.feature_dashboard.ui.view.MainboardFragment
import com.mitanix.feature_dashboard.ui.view.ProfileMainboardFragment
import com.mitanix.feature_event.ui.view.EventDetailFragment
import com.mitanix.feature_event.ui.view.EventListsFragment
import com.mitanix.feature_forum.ui.view.CreateEditForumItemFragment
import com.mitanix.feature_forum.ui.view.ForumDetailFragment
import com.mitanix.feature_forum.ui.view.ForumListFragment
import com.mitanix.feature_forum.ui.view.ForumListsFragment
import com.mitanix.feature_invite.ui.view.AddGuestFragment
import com.mitanix.feature_invite.ui.view.InviteGuestFinishedFragment
import com.mitanix.feature_invite.ui.view.InviteGuestFragment
import com.mitanix.feature_metrics.ui.view.MetricsDetailFragment
import com.mitanix.feature_neighbours.ui.view.NeighbourDetailFragment
import com.mitanix.feature_neighbours.ui.view.NeighbourListsFragment
import com.mitanix.feature_poll.ui.view.PollDetailFragment
import com.mitanix.feature_poll.ui.view.PollListFragment
import com.mitanix.feature_profile.ui.view.MyInvitationListFragment
import com.mitanix.feature_profile.ui.view.MyProfileFragment
import com.mitanix.feature_profile.ui.view.MyReservationListFragment
import com.mitanix.feature_profile.ui.view.ProfileFragment
import com.mitanix.feature_profile.ui.view.SpecialOfferPermissionFragment
import com.mitanix.feature_report.ui.view.CreateReportFragment
import com.mitanix.feature_report.ui.view.CreateReportSuccessFragment
import com.mitanix.feature_reservation.ui.view.AdditionalInfoFragment
import com.mitanix.feature_reservation.ui.view.EditReservationFragment
import com.mitanix.feature_reservation.ui.view.ProductDetailFragment
import com.mitanix.feature_reservation.ui.view.ProductListFragment
import com.mitanix.feature_reservation.ui.view.ReservationSuccessFragment
import com.mitanix.feature_tutorial.ui.fragment.NewTutorialFragment
import com.mitanix.feature_tutorial.ui.fragment.SwpTutorialFragment
import com.mitanix.swp.ui.activity.AppActivity
import com.mitanix.swp.ui.fragment.DeveloperModeFragment

fun Context.createDeepLinkIntent(
    deepLinkName: String,
    extras: Bundle? = null,
) = Intent(this, AppActivity::class.java).apply {
    action = Intent.ACTION_VIEW
    // NEW_TASK is required when this Context is not an Activity. CLEAR_TASK drops the existing
    // task, so AppActivity starts as the new root and the link is handled on a fresh back stack.
    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    // Built with the same helper as the graph's deepLink entries, so a link only reaches a
    // destination whose deepLink was registered with the same name, such as dashboard, myProfile
    // or forumDetail.
    data = Uri.parse(DeepLinkUtils.buildDeepLinkUri(deepLinkName))
    // A null bundle leaves the Intent without extras.
    extras?.let { putExtras(it) }
}

fun Context.createDeepLinkPendingIntent(
    deepLinkName: String,
    extras: Bundle? = null,
): PendingIntent = PendingIntent.getActivity(
    this,
    0,
    createDeepLinkIntent(deepLinkName, extras),
    getPendingIntentFlag(),
)

/**
 * The graph id is 1 and navDashboard is the start destination. That makes it the bottom of any
 * back stack built from a deep link and the default target of popUpTo below.
 */
fun NavController.createSwpGraph(): NavGraph = createGraph(1, R.id.navDashboard) {
    fragment<DashboardFragment>(R.id.navDashboard) {
        argument("dashboardType") {}

        action(701) {}
        action(703) {}
        action(704) {}
        action(705) {}
        action(706) {}
        action(707) {}
        action(708) {}
        action(709) {}
        action(710) {}
        action(711) {}
        action(713) {}
        action(714) {}
        action(715) {}
        action(716) {}
        action(719) {}
        action(722) {}
        action(723) {}
        action(724) {}
        action(725) {}
        action(726) {}
        action(727) {}
        action(728) {}
        action(729) {}
        action(730) {}
        action(1400) {}
        action(1401) {}
        action(1402) {}
        action(1403) {}

        // The dashboard link lands on the start destination itself, so no extra entries are placed
        // beneath it.
        deepLink(DeepLinkUtils.buildDeepLinkUri("dashboard"))
    }

    // MainboardFragment is registered under several ids. Each id is a separate destination with
    // its own back stack entry, and each declares dashboardType so callers can pass it.
    fragment<MainboardFragment>(R.id.navAmenities) {
        action(702) {}
        argument("dashboardType") {}
    }

    fragment<MainboardFragment>(R.id.navAbout) {
        action(702) {}
        argument("dashboardType") {}
    }

    fragment<MainboardFragment>(50) {
        action(702) {}
        argument("dashboardType") {}
    }

    fragment<MainboardFragment>(51) {
        action(702) {}
        argument("dashboardType") {}
    }

    fragment<ProfileMainboardFragment>(R.id.navMyProfile) {
        deepLink(DeepLinkUtils.buildDeepLinkUri("myProfile"))
    }

    fragment<ContentBlockDetailFragment>(52) {
        getIdArgument("contentBlockId")
        argument("dashboardType") {}
        getListArguments()
    }

    // Nested graph navForum starts at fragment 30 below, so navigating to navForum opens that list
    // first.
    navigation(R.id.navForum, 30) {
        fragment<ForumListsFragment>(30) {
            argument("forumItemCreated") {}
            argument("forumItemType") {}

            action(901) {}
            action(902) {}
            action(903) {}
            action(904) {}
        }

        fragment<ForumDetailFragment>(31) {
            getIdArgument("forumItemId")
            argument("forumItemType") {}
            getListArguments()

            action(905) {}
            action(906) {}
            action(907) {}

            // The deep link is on the copy inside the navForum graph. A forumDetail link therefore
            // builds a back stack through navDashboard and this nested graph's start destination
            // 30 before showing the detail.
            deepLink(DeepLinkUtils.buildDeepLinkUri("forumDetail"))
        }
    }

    fragment<ForumListFragment>(54) {
        argument("forumListType") {}
        argument("singlePage") {}
    }

    // Same fragment and arguments as 31, but outside navForum and without a deep link. Navigating
    // here by id does not put the forum list on the back stack.
    fragment<ForumDetailFragment>(32) {
        getIdArgument("forumItemId")
        argument("forumItemType") {}
        getListArguments()

        action(905) {}
        action(906) {}
        action(907) {}
    }

    fragment<CreateEditForumItemFragment>(33) {
        argument("forumItemId") {}
        argument("forumItemType") {}

        action(908) {}

        deepLink(DeepLinkUtils.buildDeepLinkUri("createForumItem"))
    }

    // Nested graph navEvent starts at fragment 18.
    navigation(R.id.navEvent, 18) {
        fragment<EventListsFragment>(18) {
            action(1000) {}
        }

        fragment<EventDetailFragment>(19) {
            getIdArgument("eventItemId")
            getListArguments()

            // Only this copy inside navEvent has the deep link, so an eventDetail link puts the
            // list 18 beneath the detail.
            deepLink(DeepLinkUtils.buildDeepLinkUri("eventDetail"))
        }
    }

    // Top-level copy of 19 with no deep link, reached only by id and not through navEvent.
    fragment<EventDetailFragment>(20) {
        getIdArgument("eventItemId")
        getListArguments()
    }

    fragment<NewTutorialFragment>(4) {
        action(201) {}
    }

    fragment<SwpTutorialFragment>(80) {
        action(202) {}
    }

    fragment<SignInFragment>(5) {
        action(300) {}
        action(310) {}
        action(301) {}
        action(302) {}
        action(303) {}
        action(304) {}
    }

    fragment<SignUpFragment>(12) {
        action(305) {}
        action(306) {}
    }

    fragment<SignUpSuccessFragment>(13) {
        action(307) {}
    }

    fragment<SpecialOfferPermissionFragment>(56) {
        action(308) {}
        action(309) {}
    }

    fragment<TermsAndConditionsFragment>(6) {
        argument("showPopup") {}
        argument("showActionButtons") {}

        action(503) {}
        action(504) {}
    }

    fragment<ForbiddenEmailFragment>(7) {
        action(400) {}
    }

    fragment<BuildingClarificationFragment>(8) {
        argument("userEmail") {}

        action(406) {}
        action(407) {}
    }

    fragment<PrivacyPolicyFragment>(9) {
        argument("userEmail") {}
        getIdArgument("companyId")
        getIdArgument("floorId")
        argument("showPopup") {}
        argument("showActionButtons") {}

        action(500) {}
        action(501) {}
        action(502) {}
    }

    fragment<CodeVerificationFragment>(10) {
        argument("userEmail") {}

        action(401) {}
        action(402) {}
        action(403) {}
    }

    fragment<NeighbourListsFragment>(14) {
        action(600) {}
    }

    fragment<NeighbourDetailFragment>(15) {
        getIdArgument("companyId")
        getIdArgument("locationId")
        getListArguments()
    }

    fragment<CanteenListFragment>(16) {
        action(1600) {}
    }

    fragment<CanteenDetailFragment>(17) {
        getIdArgument("canteenItemId")
        getListArguments()

        deepLink(DeepLinkUtils.buildDeepLinkUri("canteenDetail"))
    }

    fragment<CreateReportFragment>(21) {
        action(1100) {}
        action(1102) {}
        action(1103) {}

        deepLink(DeepLinkUtils.buildDeepLinkUri("createReport"))
    }

    fragment<CreateReportSuccessFragment>(22) {
        action(1101) {}
    }

    fragment<ProfileFragment>(23) {
        argument("profileJson") {}

        action(1200) {}
    }

    fragment<MyProfileFragment>(24) {
        argument("tabAccessCard") {}
        argument("tabParking") {}
        getIdArgument("cancelReservationId")

        action(1201) {}
    }

    fragment<ProductListFragment>(25) {
        action(1300) {}
        action(1302) {}
        action(1303) {}
    }

    fragment<ProductDetailFragment>(26) {
        getIdArgument("productReservationItemId")
        getIdArgument("reservationId")
        argument("reservationFramesJson") {}
        getListArguments()

        action(1304) {}
        action(1305) {}
    }

    fragment<ReservationSuccessFragment>(27) {
        argument("reservationItem") {}
        argument("reservationEdit") {}

        action(1307) {}
        action(1308) {}
    }

    fragment<EditReservationFragment>(28) {
        getIdArgument("productReservationItemId")
        getIdArgument("reservationId")
        argument("reservationFramesJson") {}
        getListArguments()

        action(1309) {}
        action(1310) {}
    }

    fragment<MyReservationListFragment>(50) {
        action(1311) {}
        action(1312) {}
    }

    fragment<AdditionalInfoFragment>(29) {
        getIdArgument("productReservationItemId")

        action(1306) {}
    }

    fragment<AboutAppFragment>(36) {
        action(1407) {}
        action(1409) {}
    }

    // Declared without arguments or actions; it is reachable only by navigating to id 37 directly.
    fragment<BuildingInfoFragment>(37)

    fragment<GuideListFragment>(38) {
        action(1404) {}
    }

    fragment<GuideDetailFragment>(39) {
        getIdArgument("guideItemId")
        getListArguments()
    }

    fragment<AmenitiesMapFragment>(40) {
        getIdArgument("placeId")

        action(1405) {}
    }

    fragment<RetailerListFragment>(55) {
        action(1410) {}
    }

    fragment<RetailerDetailFragment>(53) {
        getIdArgument("placeId")
    }

    fragment<AmenitiesFilterFragment>(41) {
        action(1406) {}
    }

    fragment<InviteGuestFragment>(42) {
        getIdArgument("invitationId")
        getListArguments()
        argument("showOnlyMode") {}

        action(1500) {}
        action(1502) {}
        action(1503) {}
        action(1504) {}

        deepLink(DeepLinkUtils.buildDeepLinkUri("inviteGuest"))
    }

    fragment<AddGuestFragment>(43)

    fragment<InviteGuestFinishedFragment>(44) {
        action(1501) {}
    }

    fragment<MyInvitationListFragment>(51) {
        action(1505) {}
        action(1506) {}
        action(1507) {}
        action(1508) {}
    }

    fragment<ParkingUserReservationListFragment>(64) {
        action(1801) {}
    }

    fragment<MetricsDetailFragment>(45) {
        getIdArgument("metricsId")
        getListArguments()
    }

    fragment<DeveloperModeFragment>(47)

    fragment<ElevatorListFragment>(48) {
        action(1700) {}
    }

    fragment<ElevatorEditFragment>(49)

    fragment<ParkingReservationFragment>(63) {
        argument("parkingReservation") {}

        action(1800) {}
        action(1803) {}
    }

    fragment<ParkingReservationFinishedFragment>(65) {
        action(1802) {}
    }

    fragment<PollListFragment>(67) {
        action(1900) {}
    }

    fragment<PollDetailFragment>(68) {
        argument("pollItem") {}
    }

    // Dialog destinations are shown over the current destination rather than replacing it, so the
    // screen beneath stays on the back stack.
    dialog<LicensePlateDialogFragment>(57) {
        argument("licensePlateId") {}

        deepLink(DeepLinkUtils.buildDeepLinkUri("licensePlateDetail"))
    }

    dialog<UpdatedAppDialogFragment>(58)

    dialog<IssueCardDialogFragment>(59) {
        argument("cardProvider") {}
    }

    dialog<InternetConnectionErrorDialogFragment>(500)

    dialog<VirtualCardDialogFragment>(60) {
        argument("cardProvider") {}
    }

    dialog<PlasticCardDialogFragment>(66) {
        argument("cardProvider") {}
    }

    dialog<SettingsCardDialogFragment>(61) {
        argument("cardProvider") {}
        argument("backgroundLocationPermissionRequired") {}
    }

    dialog<AddLicensePlateDialogFragment>(62) {
        argument("licensePlate") {}
    }
}

// Arguments carrying the list a detail screen was opened from.
private fun FragmentNavigatorDestinationBuilder.getListArguments() {
    argument("listName") {}
    argument("listItemPosition") {}
}

/**
 * Adds only a bare argument with this name, exactly as argument(name) {} does. No type, default or
 * nullability is set.
 */
private fun FragmentNavigatorDestinationBuilder.getIdArgument(name: String) {
    argument(name) {}
}

/**
 * Pops the back stack up to popUpToDest before navigating, and with the defaults the dashboard
 * itself is removed too. Example: with the stack dashboard, A, B, an action to C using this leaves
 * only C.
 */
private fun NavActionBuilder.popUpTo(
    popUpToDest: Int = R.id.navDashboard,
    inclusive: Boolean = true,
) {
    navOptions {
        // Inside navOptions the receiver is NavOptionsBuilder, and only its popUpTo accepts a
        // trailing lambda. So this is not a recursive call to the enclosing helper. this.inclusive
        // is the builder's field; the right-hand inclusive is the parameter.
        popUpTo(popUpToDest) {
            this.inclusive = inclusive
        }
    }
}
