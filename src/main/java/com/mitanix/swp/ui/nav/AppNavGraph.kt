/*
 * Builds the app's navigation graph in code and the intents that open it from outside the app.
 * createDeepLinkIntent makes an explicit ACTION_VIEW intent to AppActivity whose data is the URI
 * that DeepLinkUtils builds for a name. The two PendingIntent helpers wrap that intent for
 * notifications and widgets. createSwpGraph registers each fragment and dialog destination on the
 * NavController under a numeric id, with its arguments, actions and deep links. Several
 * destinations declare deepLink entries through the same DeepLinkUtils builder, so a name given to
 * the intent helpers gives the URI that the destination declaring that name matches.
 */
package com.mitanix.swp.ui.nav

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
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

import widgetutil.getPendingIntentFlag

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
import com.mitanix.feature_dashboard.ui.view.AboutMainboardFragment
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

/**
 * Returns the configured Intent itself, since apply yields its receiver. The target is always
 * AppActivity, and the deep-link name only sets the data URI that the navigation graph matches
 * against its deepLink entries.
 */
fun Context.createDeepLinkIntent(
    deepLinkName: String,
    extras: Bundle? = null,
) = Intent(this, AppActivity::class.java).apply {
    // ACTION_VIEW together with the data URI is the pair an implicit deep link carries, so the
    // navigation component can treat the launch as a deep link to the matching destination.
    action = Intent.ACTION_VIEW
    // NEW_TASK lets a non-Activity Context, such as a notification or widget host, start the
    // activity. CLEAR_TASK only works with NEW_TASK, and it clears any existing task so
    // AppActivity starts as the fresh root of the deep link.
    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    // buildDeepLinkUri returns a String here, so it is parsed into a Uri. The graph passes the
    // same builder's output to deepLink, so both sides use one format.
    data = Uri.parse(DeepLinkUtils.buildDeepLinkUri(deepLinkName))
    // When extras is null nothing is copied, and the intent carries only the URI.
    extras?.let { putExtras(it) }
    // Intents that differ only in extras share one PendingIntent, and FLAG_UPDATE_CURRENT gives an
    // earlier notification the later one's extras: the identifier (API 29+) keeps each its own.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) identifier = extras?.toString()
}

/**
 * The request code is always 0, so the system tells these PendingIntents apart only by intent
 * equality: action, data, component and, from API 29, identifier. Different deep-link names differ
 * by data URI. Two calls with the same name but different extras are separated only by the
 * identifier set on API 29 and above. The flags come from getPendingIntentFlag.
 */
fun Context.createDeepLinkPendingIntent(
    deepLinkName: String,
    extras: Bundle? = null,
): PendingIntent = PendingIntent.getActivity(
    this,
    0,
    createDeepLinkIntent(deepLinkName, extras),
    getPendingIntentFlag(),
)

/** A deep-link PendingIntent without extras (the router's form). */
fun createDeepLinkPendingIntentNoArgs(context: Context, deepLinkName: String): PendingIntent =
    context.createDeepLinkPendingIntent(deepLinkName)

/**
 * Creates the root graph with id 1 and navDashboard as its start destination, so the dashboard is
 * what shows when no deep link picks another screen. Actions belong to the destination that
 * declares them, so the same action id, such as 702 or 905 to 907, can appear on several
 * destinations without clashing. navigate(id) looks first for an action on the current destination
 * and then in the parent graphs.
 */
fun NavController.createSwpGraph(): NavGraph = createGraph(1, R.id.navDashboard) {
    // Start destination of the root graph. It declares the largest set of outgoing actions, so
    // most flows that leave the dashboard go through one of these ids.
    fragment<DashboardFragment>(R.id.navDashboard) {
        argument("dashboardType", SwpArgumentConfigurator)

        // These actions resolve only while DashboardFragment is the current destination, or when
        // it is reached through the parent-graph lookup. Another screen cannot navigate with 701
        // unless it declares its own 701.
        action(701, SwpActionConfigurator2)
        action(703, SwpActionConfigurator3)
        action(704, SwpActionConfigurator4)
        action(705, SwpActionConfigurator5)
        action(706, SwpActionConfigurator6)
        action(707, SwpActionConfigurator7)
        action(708, SwpGraphLambda1_1_8.INSTANCE)
        action(709, SwpGraphLambda1_1_9.INSTANCE)
        action(710, SwpActionConfigurator10)
        action(711, SwpActionConfigurator11)
        action(713, SwpActionConfigurator12)
        action(714, SwpActionConfigurator13)
        action(715, SwpActionConfigurator14)
        action(716, SwpActionConfigurator15)
        action(719, SwpActionConfigurator16)
        action(722, SwpActionConfigurator17)
        action(723, SwpActionConfigurator18)
        action(724, SwpActionConfigurator19)
        action(725, SwpActionConfigurator20)
        action(726, SwpActionConfigurator21)
        action(727, SwpActionConfigurator22)
        action(728, SwpActionConfigurator23)
        action(729, SwpActionConfigurator24)
        action(730, SwpActionConfigurator25)
        action(1400, SwpActionConfigurator26)
        action(1401, SwpActionConfigurator27)
        action(1402, SwpActionConfigurator28)
        action(1403, SwpActionConfigurator29)

        // The "dashboard" deep link lands on the start destination, so the back stack it builds
        // holds the dashboard alone.
        deepLink(DeepLinkUtils.buildDeepLinkUri("dashboard"))
    }

    // navAmenities, navAbout and the Mainboard copies at 34 and 35 each declare their own action
    // 702. Each copy keeps its own target and options, and changing one copy does not change the
    // others.
    fragment<MainboardFragment>(R.id.navAmenities) {
        action(702, SwpGraphLambda2_1.INSTANCE)
        argument("dashboardType", SwpGraphLambda2_2.INSTANCE)
    }

    fragment<AboutMainboardFragment>(R.id.navAbout) {
        action(702, SwpGraphAction3_1)
        argument("dashboardType", SwpGraphArgument3_2)
    }

    // 50 and 51 are also MyReservationListFragment and MyInvitationListFragment below (the ids the
    // router and the dashboard actions open), so these two Mainboard copies take the free ids 34
    // and 35; otherwise the later declarations would replace them.
    fragment<MainboardFragment>(34) {
        action(702, CreateSwpGraphLambda4_1)
        argument("dashboardType", NeighbourhoodArgument)
    }

    fragment<MainboardFragment>(35) {
        action(702, Action5WithPopUp)
        argument("dashboardType", DashboardAboutArgument)
    }

    // The profile mainboard declares no actions or arguments. It can be entered by its "myProfile"
    // deep link or by navigating to navMyProfile.
    fragment<ProfileMainboardFragment>(R.id.navMyProfile) {
        deepLink(DeepLinkUtils.buildDeepLinkUri("myProfile"))
    }

    // The content-block detail takes its id, the dashboardType it was opened under, and the list
    // context from getListArguments.
    fragment<ContentBlockDetailFragment>(52) {
        getIdArgument("contentBlockId")
        argument("dashboardType", Argument7)
        getListArguments()
    }

    // Nested graph navForum with start destination 30. Navigating to navForum opens
    // ForumListsFragment, and destinations 30 and 31 exist only inside this graph.
    navigation(R.id.navForum, 30) {
        fragment<ForumListsFragment>(30) {
            argument("forumItemCreated", Argument81)
            argument("forumItemType", Argument82)

            action(901, Action813)
            action(902, Action814)
            action(903, Action815)
            action(904, Action816)
        }

        // Lies inside navForum, so the "forumDetail" deep link resolves here rather than to 32.
        // For a deep link started in a new task, the navigation component puts navForum's start
        // destination 30 beneath it on the back stack.
        fragment<ForumDetailFragment>(31) {
            getIdArgument("forumItemId")
            argument("forumItemType", Argument821)
            getListArguments()

            action(905, Action822)
            action(906, Action823)
            action(907, Action824)

            deepLink(DeepLinkUtils.buildDeepLinkUri("forumDetail"))
        }
    }

    // A separate forum list destination with its own forumListType and singlePage arguments and no
    // actions.
    fragment<ForumListFragment>(54) {
        argument("forumListType", Argument91)
        argument("singlePage", Argument92)
    }

    // A top-level copy of the forum detail with the same arguments and the same 905 to 907 action
    // ids. It declares no deep link, so changes to the detail flow must be made on both 31 and 32.
    fragment<ForumDetailFragment>(32) {
        getIdArgument("forumItemId")
        argument("forumItemType", SwpGraphLambda1_10_1.INSTANCE)
        getListArguments()

        action(905, SwpGraphLambda1_10_2.INSTANCE)
        action(906, SwpGraphLambda1_10_3.INSTANCE)
        action(907, SwpGraphLambda1_10_4.INSTANCE)
    }

    // The create/edit screen takes forumItemId through a plain argument rather than getIdArgument.
    // Its "createForumItem" deep link lets it open directly from outside the app.
    fragment<CreateEditForumItemFragment>(33) {
        argument("forumItemId", SwpGraphLambda1_11_1.INSTANCE)
        argument("forumItemType", SwpGraphLambda1_11_2.INSTANCE)

        action(908, SwpGraphLambda1_11_3.INSTANCE)

        deepLink(DeepLinkUtils.buildDeepLinkUri("createForumItem"))
    }

    // Nested event graph whose start destination 18 is the event lists. 18 and 19 are reachable
    // only through navEvent or its deep link.
    navigation(R.id.navEvent, 18) {
        fragment<EventListsFragment>(18) {
            action(1000, SwpGraphLambda12_1_1.INSTANCE)
        }

        // Receives the "eventDetail" deep link. A launch in a new task places the nested graph's
        // start destination 18 beneath it.
        fragment<EventDetailFragment>(19) {
            getIdArgument("eventItemId")
            getListArguments()

            deepLink(DeepLinkUtils.buildDeepLinkUri("eventDetail"))
        }
    }

    // A top-level copy of the event detail with the same arguments but no deep link.
    fragment<EventDetailFragment>(20) {
        getIdArgument("eventItemId")
        getListArguments()
    }

    fragment<NewTutorialFragment>(4) {
        action(201, SwpGraphLambda14_1.INSTANCE)
    }

    fragment<SwpTutorialFragment>(80) {
        action(202, SwpGraphLambda15_1.INSTANCE)
    }

    // Sign-in is the source of most auth-flow actions. Their ids need not be consecutive, and 310
    // sits among the 30x group.
    fragment<SignInFragment>(5) {
        action(300, SwpGraphLambda16_1.INSTANCE)
        action(310, SwpGraphLambda16_2.INSTANCE)
        action(301, SwpGraphLambda16_3.INSTANCE)
        action(302, SwpGraphLambda16_4.INSTANCE)
        action(303, SwpGraphLambda16_5.INSTANCE)
        action(304, SwpGraphLambda16_6.INSTANCE)
    }

    fragment<SignUpFragment>(12) {
        action(305, SwpGraphLambda17_1.INSTANCE)
        action(306, SwpGraphLambda17_2.INSTANCE)
    }

    fragment<SignUpSuccessFragment>(13) {
        action(307, SwpGraphLambda18_1.INSTANCE)
    }

    fragment<SpecialOfferPermissionFragment>(56) {
        action(308, SwpGraphLambda19_1.INSTANCE)
        action(309, SwpGraphLambda19_2.INSTANCE)
    }

    fragment<TermsAndConditionsFragment>(6) {
        argument("showPopup", SwpGraphArgument20_1)
        argument("showActionButtons", SwpGraphArgument20_2)

        action(503, SwpGraphAction20_3)
        action(504, SwpGraphAction20_4)
    }

    fragment<ForbiddenEmailFragment>(7) {
        action(400, SwpGraphAction21_1)
    }

    fragment<BuildingClarificationFragment>(8) {
        argument("userEmail", SwpGraphArgument22_1)

        action(406, SwpGraphAction22_2)
        action(407, SwpGraphAction22_3)
    }

    // The privacy-policy screen receives the email plus companyId and floorId, each declared
    // through getIdArgument. Its own action 500 shares its id with the
    // InternetConnectionErrorDialogFragment destination below.
    fragment<PrivacyPolicyFragment>(9) {
        argument("userEmail", SwpGraphArgument23_1)
        getIdArgument("companyId")
        getIdArgument("floorId")
        argument("showPopup", SwpGraphArgument23_2)
        argument("showActionButtons", SwpGraphArgument23_3)

        action(500, SwpGraphAction23_4)
        action(501, SwpGraphAction23_5)
        action(502, SwpGraphAction23_6)
    }

    // Code verification takes the user's email, and its 401 to 403 actions lead onward in the
    // sign-in flow.
    fragment<CodeVerificationFragment>(10) {
        argument("userEmail", SwpGraphArgument24_1)

        action(401, SwpGraphAction24_2)
        action(402, SwpGraphAction24_3)
        action(403, SwpGraphAction24_4)
    }

    fragment<NeighbourListsFragment>(14) {
        action(600, SwpGraphAction25_1)
    }

    // A neighbour is identified by two ids, companyId and locationId, plus the list context.
    fragment<NeighbourDetailFragment>(15) {
        getIdArgument("companyId")
        getIdArgument("locationId")
        getListArguments()
    }

    fragment<CanteenListFragment>(16) {
        action(1600, SwpGraphAction27_1)
    }

    fragment<CanteenDetailFragment>(17) {
        getIdArgument("canteenItemId")
        getListArguments()

        deepLink(DeepLinkUtils.buildDeepLinkUri("canteenDetail"))
    }

    // "createReport" opens the report form directly. Its success screen 22 is reached through the
    // actions declared here.
    fragment<CreateReportFragment>(21) {
        action(1100, SwpGraphAction29_1)
        action(1102, SwpGraphAction29_2)
        action(1103, SwpGraphAction29_3)

        deepLink(DeepLinkUtils.buildDeepLinkUri("createReport"))
    }

    fragment<CreateReportSuccessFragment>(22) {
        action(1101, CreateSwpGraphLambda30_1)
    }

    fragment<ProfileFragment>(23) {
        argument("profileJson", CreateSwpGraphLambda31_1)

        action(1200, CreateSwpGraphLambda31_2)
    }

    // The tabAccessCard and tabParking arguments let a caller pick the profile tab to show, and
    // cancelReservationId is another id argument.
    fragment<MyProfileFragment>(24) {
        argument("tabAccessCard", CreateSwpGraphLambda32_1)
        argument("tabParking", CreateSwpGraphLambda32_2)
        getIdArgument("cancelReservationId")

        action(1201, CreateSwpGraphLambda32_3)
    }

    fragment<ProductListFragment>(25) {
        action(1300, CreateSwpGraphLambda33_1)
        action(1302, CreateSwpGraphLambda33_2)
        action(1303, CreateSwpGraphLambda33_3)
    }

    // The product detail and EditReservationFragment at 28 declare the same argument set:
    // productReservationItemId, reservationId, reservationFramesJson and the list context.
    fragment<ProductDetailFragment>(26) {
        getIdArgument("productReservationItemId")
        getIdArgument("reservationId")
        argument("reservationFramesJson", CreateSwpGraphLambda34_1)
        getListArguments()

        action(1304, CreateSwpGraphLambda34_2)
        action(1305, CreateSwpGraphLambda34_3)
    }

    fragment<ReservationSuccessFragment>(27) {
        argument("reservationItem", CreateSwpGraphLambda35_1)
        argument("reservationEdit", CreateSwpGraphLambda35_2)

        action(1307, CreateSwpGraphLambda35_3)
        action(1308, CreateSwpGraphLambda35_4)
    }

    fragment<EditReservationFragment>(28) {
        getIdArgument("productReservationItemId")
        getIdArgument("reservationId")
        argument("reservationFramesJson", CreateSwpGraphLambda36_1)
        getListArguments()

        action(1309, CreateSwpGraphLambda36_2)
        action(1310, CreateSwpGraphLambda36_3)
    }

    fragment<MyReservationListFragment>(50) {
        action(1311, CreateSwpGraphLambda37_1)
        action(1312, CreateSwpGraphLambda37_2)
    }

    fragment<AdditionalInfoFragment>(29) {
        getIdArgument("productReservationItemId")

        action(1306, CreateSwpGraphLambda38_1)
    }

    fragment<AboutAppFragment>(36) {
        action(1407, CreateSwpGraphLambda39_1)
        action(1409, CreateSwpGraphLambda39_2)
    }

    // Declared without arguments or actions. It is entered only by navigating to id 37 or by an
    // action elsewhere that targets it.
    fragment<BuildingInfoFragment>(37)

    fragment<GuideListFragment>(38) {
        action(1404, Action39)
    }

    fragment<GuideDetailFragment>(39) {
        getIdArgument("guideItemId")
        getListArguments()
    }

    fragment<AmenitiesMapFragment>(40) {
        getIdArgument("placeId")

        action(1405, Action41)
    }

    fragment<RetailerListFragment>(55) {
        action(1410, Action53)
    }

    // The retailer detail has id 53, although the retailer list at 55 is declared first. Action
    // 1410 on the list is defined by Action53.
    fragment<RetailerDetailFragment>(53) {
        getIdArgument("placeId")
    }

    fragment<AmenitiesFilterFragment>(41) {
        action(1406, Action40WithPopUp)
    }

    // The "inviteGuest" deep link opens the invitation screen, and its showOnlyMode argument uses
    // BoolFalseArgument.
    fragment<InviteGuestFragment>(42) {
        getIdArgument("invitationId")
        getListArguments()
        argument("showOnlyMode", BoolFalseArgument)

        action(1500, Action44WithPopUp)
        action(1502, Action43)
        action(1503, Action5)
        action(1504, Action12)

        deepLink(DeepLinkUtils.buildDeepLinkUri("inviteGuest"))
    }

    // AddGuestFragment declares no arguments, actions or deep link.
    fragment<AddGuestFragment>(43)

    fragment<InviteGuestFinishedFragment>(44) {
        action(1501, DashboardPopUpAction)
    }

    fragment<MyInvitationListFragment>(51) {
        action(1505, Action42)
        action(1506, Action42Second)
        action(1507, Action42Third)
        action(1508, Action44)
    }

    fragment<ParkingUserReservationListFragment>(64) {
        action(1801, Action63)
    }

    fragment<MetricsDetailFragment>(45) {
        getIdArgument("metricsId")
        getListArguments()
    }

    // DeveloperModeFragment is registered with no arguments, actions or deep link.
    fragment<DeveloperModeFragment>(47)

    fragment<ElevatorListFragment>(48) {
        action(1700, Action49)
    }

    fragment<ElevatorEditFragment>(49)

    // The parking reservation takes its data through the single parkingReservation argument and
    // leaves by 1800 or 1803.
    fragment<ParkingReservationFragment>(63) {
        argument("parkingReservation", ParkingReservationArgument)

        action(1800, Action65WithPopUp)
        action(1803, DashboardPopUpActionThird)
    }

    fragment<ParkingReservationFinishedFragment>(65) {
        action(1802, DashboardPopUpActionSecond)
    }

    fragment<PollListFragment>(67) {
        action(1900, Action68)
    }

    fragment<PollDetailFragment>(68) {
        argument("pollItem", PollArgument)
    }

    // Dialog destinations use the dialog navigator, which shows them over the current fragment
    // instead of replacing it. They still share the root graph's id space with the fragments
    // above. The "licensePlateDetail" deep link opens this dialog directly.
    dialog<LicensePlateDialogFragment>(57) {
        argument("licensePlateId", Argument56)

        deepLink(DeepLinkUtils.buildDeepLinkUri("licensePlateDetail"))
    }

    dialog<UpdatedAppDialogFragment>(58)

    dialog<IssueCardDialogFragment>(59) {
        argument("cardProvider", Argument57)
    }

    // Destination id 500 is also the id of an action on PrivacyPolicyFragment. While that screen
    // is current, navigate(500) takes the action before this dialog, because an action id on the
    // current destination is matched first.
    dialog<InternetConnectionErrorDialogFragment>(500)

    dialog<VirtualCardDialogFragment>(60) {
        argument("cardProvider", Argument58)
    }

    dialog<PlasticCardDialogFragment>(66) {
        argument("cardProvider", Argument59)
    }

    // The card-settings dialog also takes backgroundLocationPermissionRequired in addition to the
    // card provider that the other card dialogs receive.
    dialog<SettingsCardDialogFragment>(61) {
        argument("cardProvider", Argument60)
        argument("backgroundLocationPermissionRequired", Argument60B)
    }

    dialog<AddLicensePlateDialogFragment>(62) {
        argument("licensePlate", Argument61)
    }
}

// Arguments carrying the list a detail screen was opened from.
private fun FragmentNavigatorDestinationBuilder.getListArguments() {
    // Each detail destination that calls this gets the same two argument names, so a list screen
    // can pass them without knowing which detail it opens.
    argument("listName", ListArgument)
    argument("listItemPosition", ListArgumentDefault)
}

/**
 * Adds an id argument with this name: a Long that defaults to 0 when the caller leaves it out.
 */
private fun FragmentNavigatorDestinationBuilder.getIdArgument(name: String) {
    // Used wherever a destination takes a numeric id, so every such argument gets the same
    // IdArgument configuration from one place.
    argument(name, IdArgument)
}
