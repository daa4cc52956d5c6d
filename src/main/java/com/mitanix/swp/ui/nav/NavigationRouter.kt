/*
 * Maps navigation callbacks from many feature screens to destination or action ids of the
 * navigation graph, and builds deep-link PendingIntents for a fixed set of targets. Most interface
 * callbacks delegate to a small set of public helpers. Those helpers pack arguments into a Bundle
 * with bundleOf and pass the id to navigate or navigateTo, both inherited from BaseNavigator.
 * List-item openers also carry the list name, the item position and optional
 * FragmentNavigator.Extras under shared key strings. The class keeps no fields of its own, so each
 * call depends only on its arguments and on what BaseNavigator holds.
 */
package com.mitanix.swp.ui.nav

import android.app.PendingIntent
import android.content.Context

import androidx.core.os.bundleOf

import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_access.domain.entity.LicensePlate
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.component_poll.domain.entity.Poll

import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.swp.park125.R
import ze.EventService

import androidx.navigation.fragment.FragmentNavigator

import org.koin.core.component.KoinComponent
import navigator.BaseNavigator
import parking.ParkingNavigator
import privacy.PrivacyPolicyNavigator
import app.listener.ResultCallback
import poll.PollNavigator
import guest.GuestNavigator
import screen.ScreenActions
import invitation.InvitationNavigator
import session.UserSession
import app.forum.callback.ForumActions
import forum.callback.ForumActionListener
import app.dashboard.actions.DashboardActions
import search.SearchNavigator
import app.events.UpdateListener
import dravinor.AccessCallback
import calendar.CalendarNavigator
import navigation.CanteenNavigator
import navigation.Navigator
import service.FeatureService

/**
 * One object stands behind all of these interfaces. When two interfaces declare the same
 * signature, Kotlin lets a single override here satisfy both, so changing such a body changes the
 * route for every caller of that name. Bundle keys are plain strings, so a typo in one is not
 * caught at compile time.
 */
class NavigationRouter : BaseNavigator(),
    KoinComponent,
    NavigationListener,
    ParkingNavigator,
    PrivacyPolicyNavigator,
    ResultCallback,
    PollNavigator,
    GuestNavigator,
    ScreenActions,
    InvitationNavigator,
    UserSession,
    ForumActions,
    ForumActionListener,
    DashboardActions,
    PendingNavigationIntents,
    SearchNavigator,
    UpdateListener,
    AccessCallback,
    CalendarNavigator,
    CanteenNavigator,
    Navigator,
    EventService,
    FeatureService {

    /**
     * Uses the generated R.id.navEvent rather than a numeric literal; openVouchers also ends here.
     */
    override fun openEvents() {
        navigate(R.id.navEvent)
    }

    /**
     * bundleOf accepts dashboardType only if its type is one Bundle supports, such as Parcelable
     * or Serializable (enums are Serializable). Any other type makes bundleOf throw
     * IllegalArgumentException at this call.
     */
    override fun openDashboardType(dashboardType: DashboardType, contentBlockId: Long) {
        navigate(
            52, bundleOf(
                "dashboardType" to dashboardType,
                "contentBlockId" to contentBlockId
            )
        )
    }

    /**
     * Passes only the "dashboard" name, exactly as dashboardIntent does, so nothing this code sets
     * tells the two PendingIntents apart.
     */
    override fun dashboardDefaultIntent(context: Context): PendingIntent =
        createDeepLinkPendingIntentNoArgs(context, "dashboard")

    /**
     * Uses the same "dashboard" link as dashboardIntent but adds cancelReservationId. A null id is
     * stored as a null entry, so the key is present either way.
     */
    override fun cancelReservationIntent(context: Context, cancelReservationId: Long?): PendingIntent =
        context.createDeepLinkPendingIntent(
            "dashboard", bundleOf(
                "cancelReservationId" to cancelReservationId
            )
        )

    override fun dashboardIntent(context: Context): PendingIntent =
        createDeepLinkPendingIntentNoArgs(context, "dashboard")

    override fun myProfileIntent(context: Context): PendingIntent =
        createDeepLinkPendingIntentNoArgs(context, "myProfile")

    /**
     * Puts the id under eventItemId, the same key that showEventItem and openEventItem put in
     * their bundles.
     */
    override fun eventDetailIntent(context: Context, eventId: Long): PendingIntent =
        context.createDeepLinkPendingIntent(
            "eventDetail", bundleOf(
                "eventItemId" to eventId
            )
        )

    /**
     * The backend id goes under forumItemId and the type as its toString() text, so the argument
     * is a String, as in openForumItem, showForumItem and openItem.
     */
    override fun forumDetailIntent(context: Context, forumItemType: ForumItemType, forumItemBackendId: Long): PendingIntent =
        context.createDeepLinkPendingIntent(
            "forumDetail", bundleOf(
                "forumItemId" to forumItemBackendId,
                "forumItemType" to forumItemType.toString()
            )
        )

    /**
     * Unlike the other detail links, the id here is a String, which bundleOf stores with
     * putString.
     */
    override fun licensePlateDetailIntent(context: Context, licensePlateId: String): PendingIntent =
        context.createDeepLinkPendingIntent(
            "licensePlateDetail", bundleOf(
                "licensePlateId" to licensePlateId
            )
        )

    /**
     * Uses the canteenItemId key, matching showCanteenItem and openCanteenDetail.
     */
    override fun canteenDetailIntent(context: Context, canteenId: Long): PendingIntent =
        context.createDeepLinkPendingIntent(
            "canteenDetail", bundleOf(
                "canteenItemId" to canteenId
            )
        )

    /**
     * bundleOf stores reservationFramesJsons as a String array when it is present and as a null
     * entry when it is null. showProductReservationFramesAlt builds this same bundle for the same
     * id 26.
     */
    override fun openProductReservation(productReservationId: Long, reservationId: Long, reservationFramesJsons: Array<String>?, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(
            26,
            bundleOf(
                "productReservationItemId" to productReservationId,
                "reservationId" to reservationId,
                "reservationFramesJson" to reservationFramesJsons,
                "listName" to listName,
                "listItemPosition" to position
            ),
            extras
        )
    }

    /**
     * The reservation goes in as an object, so its type must be Parcelable or Serializable, or
     * bundleOf throws IllegalArgumentException. openParkingReservationScreen opens the same id 63
     * without any bundle.
     */
    override fun openParkingReservation(parkingReservation: ParkingReservation, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(
            63,
            bundleOf("parkingReservation" to parkingReservation,
                "listName" to listName,
                "listItemPosition" to position
            ),
            extras
        )
    }

    /**
     * Example: openForumList(X) opens id 54 with forumListType = X.toString() and singlePage =
     * true. For openForumList(null) the let block is skipped and R.id.navForum opens with no
     * bundle.
     */
    override fun openForumList(type: ForumListType?) {
        // Without a list type the forum overview is opened instead
        type?.let { navigate(54, bundleOf(
            "forumListType" to it.toString(),
            "singlePage" to true
        )) } ?: navigate(R.id.navForum)
    }

    /**
     * Also called by openForbidden.
     */
    override fun openScreen303() {
        navigate(303)
    }

    /**
     * Also called by onYes and openSupport. showScreen25 and navigateToScreen25 navigate to the
     * same 25, and openProductList uses 25 with list info.
     */
    override fun openScreen25() {
        navigate(25)
    }

    override fun openScreen406() {
        navigate(406)
    }

    /**
     * Passes extras by name and skips the bundle parameter, which requires navigate to declare a
     * default for it. This call supplies no bundle.
     */
    override fun openScreen1502(extras: FragmentNavigator.Extras?) {
        navigate(1502, extras = extras)
    }

    /**
     * Builds the same keys and values as openInvitation for the same id 42; only the order of the
     * pairs differs. Bundle lookups are by key, so both calls pass the same arguments.
     */
    override fun showInvitation(invitationId: Long, listName: String?, position: Int, showOnlyMode: Boolean, extras: FragmentNavigator.Extras?) {
        navigateTo(
            42,
            bundleOf(
                "invitationId" to invitationId,
                "showOnlyMode" to showOnlyMode,
                "listName" to listName,
                "listItemPosition" to position,
            ),
            extras
        )
    }

    /**
     * showActionButtons is fixed to false. The WithoutActionButtons variants for 300, 1407 and 310
     * put the same flag for their own ids.
     */
    override fun openScreen1409WithoutActionButtons() {
        navigate(1409, bundleOf(
            "showActionButtons" to false)
        )
    }

    /**
     * The email is put as a plain String under userEmail, the same key the 301, 407 and 500
     * variants use. Also called by openSignInSuccess.
     */
    override fun openScreen302WithUserEmail(userEmail: String) {
        navigate(
            302,
            bundleOf("userEmail" to userEmail)
        )
    }

    /**
     * Also called by openProduct, which forwards its four arguments unchanged.
     */
    override fun showProductReservationItem(productReservationId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(
            1300,
            bundleOf("productReservationItemId" to productReservationId,
                "listName" to listName,
                "listItemPosition" to position
            ),
            extras
        )
    }

    /**
     * Also called by openSettings.
     */
    override fun openScreen67() {
        navigate(67)
    }

    /**
     * CardProvider goes in as an object, under the same bundleOf type rule as ParkingReservation,
     * next to a Boolean flag. openCardDetails (59), openCardProvider (60) and openCardSettings
     * (66) use the same cardProvider key for their ids.
     */
    override fun onCardProviderUpdated(accessCardProvider: CardProvider, backgroundLocationPermissionRequired: Boolean) {
        navigate(
            61, bundleOf(
                "cardProvider" to accessCardProvider,
                "backgroundLocationPermissionRequired" to backgroundLocationPermissionRequired
            )
        )
    }

    /**
     * The Poll object itself goes into the bundle under pollItem, so Poll must be a type bundleOf
     * supports, or the call throws IllegalArgumentException.
     */
    override fun showPoll(poll: Poll, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(
            1900, bundleOf(
                "pollItem" to poll,
                "listName" to listName,
                "listItemPosition" to position
            ),
            extras
        )
    }

    /**
     * Also called by onLoadMore.
     */
    override fun openScreen1406() {
        navigate(1406)
    }

    /**
     * Same id 32 and same bundle as showForumItem; createItem also reaches 32 through
     * showForumItem.
     */
    override fun openForumItem(forumItemType: ForumItemType, forumItemId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(
            32, bundleOf(
                "forumItemType" to forumItemType.toString(),
                "forumItemId" to forumItemId,
                "listName" to listName,
                "listItemPosition" to position
            ),
            extras
        )
    }

    override fun openScreen1303() {
        navigate(1303)
    }

    /**
     * openScreen44 and showScreen44 both navigate to 44.
     */
    override fun openScreen44() {
        navigate(44)
    }

    /**
     * Also called by onKeyboardHidden and openMenu; showScreen48 navigates to the same 48.
     */
    override fun openScreen48() {
        navigate(48)
    }

    /**
     * Same destination as openScreen44.
     */
    override fun showScreen44() {
        navigate(44)
    }

    /**
     * Also called by openBonus.
     */
    override fun openScreen38() {
        navigate(38)
    }

    /**
     * Opens 42 with no bundle. onLoaded and openInvite call this method, and showInvitationScreen
     * and navigateToInvitationScreen navigate to the same id.
     */
    override fun openInvitationScreen() {
        navigate(42)
    }

    /**
     * position is Int? here: bundleOf stores a non-null value with putInt and a null one as a null
     * entry. Example: openGuide(5, "guides", null, null) puts guideItemId = 5L, listName =
     * "guides" and listItemPosition = null.
     */
    override fun openGuide(guideId: Long, listName: String?, position: Int?, extras: FragmentNavigator.Extras?) {
        navigateTo(
            39,
            bundleOf(
                "guideItemId" to guideId,
                "listName" to listName,
                "listItemPosition" to position,
            ),
            extras
        )
    }

    override fun openScreen701() {
        navigate(701)
    }

    /**
     * Also called by onMenuClosed and openTerms; showScreen16 navigates to the same 16.
     */
    override fun openScreen16() {
        navigate(16)
    }

    override fun showInvitationScreen() {
        navigate(42)
    }

    /**
     * Passes the same arguments as showInvitation, so either name opens 42 with the same bundle.
     */
    override fun openInvitation(invitationId: Long, listName: String?, position: Int, showOnlyMode: Boolean, extras: FragmentNavigator.Extras?) {
        navigateTo(
            42,
            bundleOf(
                "invitationId" to invitationId,
                "listName" to listName,
                "showOnlyMode" to showOnlyMode,
                "listItemPosition" to position,
            ),
            extras
        )
    }

    override fun openScreen308() {
        navigate(308)
    }

    /**
     * Also called by openOrders.
     */
    override fun openScreen64() {
        navigate(64)
    }

    /**
     * Also called by openEventDetail, which passes its screenType argument through as listName.
     */
    override fun showEventItem(eventItemId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(
            1000,
            bundleOf("eventItemId" to eventItemId,
                "listName" to listName,
                "listItemPosition" to position,
            ),
            extras
        )
    }

    /**
     * reservation may be null; bundleOf then stores a null entry under parkingReservation, so the
     * key exists. The id is 1801, not the 63 that openParkingReservation uses.
     */
    override fun onParkingReservation(reservation: ParkingReservation?) {
        navigate(1801, bundleOf(
            "parkingReservation" to reservation)
        )
    }

    override fun navigateToInvitationScreen() {
        navigate(42)
    }

    /**
     * Also called by openForgotPassword.
     */
    override fun openScreen300WithoutActionButtons() {
        navigate(300, bundleOf(
            "showActionButtons" to false)
        )
    }

    /**
     * showPopup is fixed to true; openScreen9WithPopup puts the same flag for id 9.
     */
    override fun openScreen6WithPopup() {
        navigate(6, bundleOf(
            "showPopup" to true
        ))
    }

    override fun showScreen16() {
        navigate(16)
    }

    /**
     * Also called by showEmptyState, showErrorState and refresh, so all three land on 907.
     */
    override fun openScreen907() {
        navigate(907)
    }

    /**
     * Also called by openHome(userEmail).
     */
    override fun openScreen407WithUserEmail(userEmail: String) {
        navigate(
            407,
            bundleOf("userEmail" to userEmail)
        )
    }

    /**
     * Builds the same bundle as openCanteenDetail but for id 1600 instead of 17.
     */
    override fun showCanteenItem(canteenItemId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(
            1600,
            bundleOf(
                "canteenItemId" to canteenItemId,
                "listName" to listName,
                "listItemPosition" to position,
            ),
            extras
        )
    }

    /**
     * Also called by actionFromDashboardToCanteenDetail, which forwards all four arguments.
     */
    override fun openCanteenDetail(canteenItemId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(
            17, bundleOf(
                "canteenItemId" to canteenItemId,
                "listName" to listName,
                "listItemPosition" to position,
            ),
            extras
        )
    }

    /**
     * Also called by openSearch and openCardPayment; it sends extras only, with no bundle.
     */
    override fun openScreen37(extras: FragmentNavigator.Extras?) {
        navigate(37, extras = extras)
    }

    override fun openScreen902() {
        navigate(902)
    }

    /**
     * Also called by openPlace. A null position is stored as a null entry, the same as in
     * openGuide.
     */
    override fun openPlaceMap(placeId: Long, listName: String?, position: Int?, extras: FragmentNavigator.Extras?) {
        navigateTo(
            53,
            bundleOf(
                "placeId" to placeId,
                "listName" to listName,
                "listItemPosition" to position,
            ),
            extras
        )
    }

    /**
     * Also called by onWarning.
     */
    override fun openScreen80() {
        navigate(80)
    }

    /**
     * Also called by onVisible; showScreen33 navigates to the same 33.
     */
    override fun openScreen33() {
        navigate(33)
    }

    override fun openScreen1504() {
        navigate(1504)
    }

    override fun openScreen903() {
        navigate(903)
    }

    override fun openScreen908() {
        navigate(908)
    }

    /**
     * openProfile and openNotifications call this with null extras, while openWallet forwards its
     * own extras.
     */
    override fun openScreen24(extras: FragmentNavigator.Extras?) {
        navigate(24, extras = extras)
    }

    /**
     * Also called by openStart.
     */
    override fun openScreen14() {
        navigate(14)
    }

    /**
     * Also called by onAccepted.
     */
    override fun openScreen47() {
        navigate(47)
    }

    /**
     * Also called by navigateToHome.
     */
    override fun openScreen401() {
        navigate(401)
    }

    /**
     * Shares id 26 with openProductReservation but puts no reservationId or reservationFramesJson
     * keys. The destination therefore finds those keys absent, not null.
     */
    override fun openProductDetail(productId: Long, listName: String?, position: Int?, extras: FragmentNavigator.Extras?) {
        navigateTo(
            26,
            bundleOf(
                "productReservationItemId" to productId,
                "listName" to listName,
                "listItemPosition" to position,
            ),
            extras
        )
    }

    /**
     * Also called by openMain.
     */
    override fun openScreen304() {
        navigate(304)
    }

    override fun openScreen307() {
        navigate(307)
    }

    override fun openScreen305() {
        navigate(305)
    }

    /**
     * Also called by onCancelled, openFeedback and openReport; showScreen21 navigates to the same
     * 21.
     */
    override fun openScreen21() {
        navigate(21)
    }

    override fun openScreen1103() {
        navigate(1103)
    }

    /**
     * Passes the extras to navigateTo together with a bundle that holds only the provider.
     */
    override fun openCardSettings(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?) {
        navigateTo(
            66,
            bundleOf(
                "cardProvider" to accessCardProvider
            ),
            extras
        )
    }

    override fun openScreen1102() {
        navigate(1102)
    }

    /**
     * The JSON text is put as a String under profileJson. showMessage sends any text through this
     * same key and id.
     */
    override fun showProfile(profileJson: String) {
        navigate(906, bundleOf(
            "profileJson" to profileJson))
    }

    override fun openScreen702() {
        navigate(702)
    }

    /**
     * Opens 1404 with a guide item id. Every interface that declares onItemClick with this
     * signature shares this body.
     */
    override fun onItemClick(guideItemId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(
            1404,
            bundleOf(
                "guideItemId" to guideItemId,
                "listName" to listName,
                "listItemPosition" to position,
            ),
            extras
        )
    }

    /**
     * Uses navigate with a bundle only; unlike openCardProvider and openCardSettings, it has no
     * extras parameter.
     */
    override fun openCardDetails(accessCardProvider: CardProvider) {
        navigate(59, bundleOf(
            "cardProvider" to accessCardProvider)
        )
    }

    override fun openScreen58() {
        navigate(58)
    }

    /**
     * Also called by onGranted and openParking.
     */
    override fun openParkingReservationScreen() {
        navigate(63)
    }

    /**
     * Also called by onRetry.
     */
    override fun openScreen1405() {
        navigate(1405)
    }

    override fun showScreen25() {
        navigate(25)
    }

    /**
     * Also called by onResult, which maps its generic parameters onto these keys. showCompanyFloor
     * builds the same bundle for id 15.
     */
    override fun openCompanyFloor(companyId: Long, floorId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(
            600, bundleOf(
                "companyId" to companyId,
                "floorId" to floorId,
                "listName" to listName,
                "listItemPosition" to position
            ),
            extras
        )
    }

    override fun openScreen501() {
        navigate(501)
    }

    /**
     * Opens 62 with no bundle; openLicensePlate opens the same id with a licensePlate entry.
     */
    override fun openLicensePlateScreen() {
        navigate(62)
    }

    /**
     * reservationItem holds the JSON string and reservationEdit the flag. showReservationEdit
     * builds the same bundle for 1306, and showReservationResult forwards to this method.
     */
    override fun showReservationItem(reservationJson: String, reservationEdit: Boolean) {
        navigate(1304, bundleOf(
            "reservationItem" to reservationJson,
            "reservationEdit" to reservationEdit))
    }

    /**
     * A null position is stored as a null entry under listItemPosition.
     */
    override fun openMetrics(metricsId: Long, listName: String?, position: Int?, extras: FragmentNavigator.Extras?) {
        navigateTo(
            45,
            bundleOf(
                "metricsId" to metricsId,
                "listName" to listName,
                "listItemPosition" to position,
            ),
            extras
        )
    }

    /**
     * Also called by onUpdate.
     */
    override fun openScreen1700() {
        navigate(1700)
    }

    /**
     * Also called by openCompanies, which passes the email unchanged.
     */
    override fun openScreen301WithUserEmail(userEmail: String) {
        navigate(
            301,
            bundleOf("userEmail" to userEmail)
        )
    }

    override fun openScreen1503() {
        navigate(1503)
    }

    /**
     * Same bundle as openProductReservation for the same id 26. openFrames calls this method with
     * a null frames array.
     */
    override fun showProductReservationFramesAlt(productReservationId: Long, reservationId: Long, reservationFramesJsons: Array<String>?, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(
            26,
            bundleOf(
                "productReservationItemId" to productReservationId,
                "reservationId" to reservationId,
                "reservationFramesJson" to reservationFramesJsons,
                "listName" to listName,
                "listItemPosition" to position
            ),
            extras
        )
    }

    /**
     * Also called by onRefresh2.
     */
    override fun openScreen1407WithoutActionButtons() {
        navigate(1407, bundleOf(
            "showActionButtons" to false)
        )
    }

    override fun openScreen57() {
        navigate(57)
    }

    override fun showScreen48() {
        navigate(48)
    }

    /**
     * Same keys as openCompanyFloor but a different id, 15.
     */
    override fun showCompanyFloor(companyId: Long, floorId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(
            15, bundleOf(
                "companyId" to companyId,
                "floorId" to floorId,
                "listName" to listName,
                "listItemPosition" to position
            ),
            extras
        )
    }

    /**
     * Also called by onDismiss.
     */
    override fun openScreen1802() {
        navigate(1802)
    }

    /**
     * Also called by closeReportSuccess.
     */
    override fun openScreen1101() {
        navigate(1101)
    }

    /**
     * Also called by logoutScreen.
     */
    override fun openScreen1201() {
        navigate(1201)
    }

    /**
     * Also called by onAgreedWithEmail. openScreen500 navigates to the same 500 without the email.
     */
    override fun openScreen500WithUserEmail(userEmail: String) {
        navigate(500, bundleOf(
            "userEmail" to userEmail)
        )
    }

    /**
     * Also called by onReservationDeleted.
     */
    override fun openScreen1310() {
        navigate(1310)
    }

    /**
     * Also called by navigateToSpecialOfferPermission.
     */
    override fun openScreen402() {
        navigate(402)
    }

    /**
     * Also called by onClose.
     */
    override fun openScreen1100() {
        navigate(1100)
    }

    /**
     * Opens 905 with the type as text and the id, but with no list name, position or extras.
     */
    override fun openItem(forumItemType: ForumItemType, forumItemId: Long) {
        navigate(905, bundleOf(
            "forumItemType" to forumItemType.toString(),
            "forumItemId" to forumItemId))
    }

    /**
     * Also called by close.
     */
    override fun openScreen1500() {
        navigate(1500)
    }

    override fun showScreen21() {
        navigate(21)
    }

    /**
     * Also called by openPrivacyPolicy.
     */
    override fun openScreen310WithoutActionButtons() {
        navigate(310, bundleOf(
            "showActionButtons" to false)
        )
    }

    override fun openScreen1302() {
        navigate(1302)
    }

    /**
     * Also called by the no-argument onReservationCompleted.
     */
    override fun openScreen1308() {
        navigate(1308)
    }

    override fun openScreen50() {
        navigate(50)
    }

    /**
     * Also called by editReservation. It puts no list info, and a null frames array becomes a null
     * entry.
     */
    override fun showProductReservationFramesEdit(productReservationId: Long, reservationId: Long, reservationFramesJsons: Array<String>?) {
        navigate(1309, bundleOf(
            "productReservationItemId" to productReservationId,
            "reservationId" to reservationId,
            "reservationFramesJson" to reservationFramesJsons)
        )
    }

    /**
     * Also called by openReservationForm.
     */
    override fun showProductReservationItemEdit(productReservationId: Long) {
        navigate(1305, bundleOf(
            "productReservationItemId" to productReservationId)
        )
    }

    /**
     * Also called by onReservationCompleted(reservationJson, reservationEdit).
     */
    override fun showReservationEdit(reservationJson: String, reservationEdit: Boolean) {
        navigate(1306, bundleOf(
            "reservationItem" to reservationJson,
            "reservationEdit" to reservationEdit))
    }

    override fun openScreen904() {
        navigate(904)
    }

    /**
     * Also called by createItem.
     */
    override fun showForumItem(forumItemType: ForumItemType, forumItemId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(
            32, bundleOf(
                "forumItemType" to forumItemType.toString(),
                "forumItemId" to forumItemId,
                "listName" to listName,
                "listItemPosition" to position
            ),
            extras
        )
    }

    /**
     * Also called by openSignUpSuccess.
     */
    override fun openScreen306() {
        navigate(306)
    }

    /**
     * Opens 1410 with a place id. Every interface that declares onItemLongClick with this
     * signature shares this body.
     */
    override fun onItemLongClick(placeId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(
            1410,
            bundleOf(
                "placeId" to placeId,
                "listName" to listName,
                "listItemPosition" to position,
            ),
            extras
        )
    }

    /**
     * Also called by navigateFromForbiddenEmail.
     */
    override fun openScreen400() {
        navigate(400)
    }

    /**
     * Also called by onRefresh.
     */
    override fun openScreen1803() {
        navigate(1803)
    }

    /**
     * onTutorialFinished and onTutorialSkipped both call this method, so finishing the tutorial
     * and skipping it end on the same id.
     */
    override fun openScreen202() {
        navigate(202)
    }

    // FeatureService (tutorial 80 → sign-in)
    override fun onTutorialFinished() = openScreen202()
    override fun onTutorialSkipped() = openScreen202()

    override fun openScreen503() {
        navigate(503)
    }

    /**
     * Also called by reloadInvitations, showInvitationResent and closeDashboard.
     */
    override fun openScreen51() {
        navigate(51)
    }

    /**
     * Both placeId and position are nullable, and each null is stored as a null entry. id 40 can
     * therefore receive no place at all. Also called by actionFromDashboardToAmenitiesMap.
     */
    override fun openAmenitiesMap(placeId: Long?, listName: String?, position: Int?, extras: FragmentNavigator.Extras?) {
        navigateTo(
            40,
            bundleOf(
                "placeId" to placeId,
                "listName" to listName,
                "listItemPosition" to position,
            ),
            extras
        )
    }

    override fun showScreen33() {
        navigate(33)
    }

    /**
     * Also called by openPrivacyPolicy's neighbour flag pattern: showPopup is fixed to true for id
     * 9.
     */
    override fun openScreen9WithPopup() {
        navigate(9, bundleOf(
            "showPopup" to true
        ))
    }

    /**
     * Also called by openCompany.
     */
    override fun showCompanyDetails(companyId: Long) {
        navigate(1200, bundleOf(
            "companyId" to companyId)
        )
    }

    /**
     * Also called by openProfileExtras.
     */
    override fun openScreen36(extras: FragmentNavigator.Extras?) {
        navigate(36, extras = extras)
    }

    /**
     * Same keys as showEventItem, but id 20 instead of 1000.
     */
    override fun openEventItem(eventItemId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(
            20,
            bundleOf("eventItemId" to eventItemId,
                "listName" to listName,
                "listItemPosition" to position,
            ),
            extras
        )
    }

    /**
     * Passes the provider object and the extras; the same bundleOf type rule applies.
     */
    override fun openCardProvider(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?) {
        navigateTo(
            60,
            bundleOf("cardProvider" to accessCardProvider),
            extras
        )
    }

    override fun openScreen403() {
        navigate(403)
    }

    override fun navigateToScreen25() {
        navigate(25)
    }

    /**
     * Opens 500 without a bundle, unlike openScreen500WithUserEmail.
     */
    override fun openScreen500() {
        navigate(500)
    }

    override fun openScreen309() {
        navigate(309)
    }

    /**
     * Also called by openSignIn, openLogin and openUserBlocked.
     */
    override fun openScreen5() {
        navigate(5)
    }

    override fun openScreen1501() {
        navigate(1501)
    }

    /**
     * A null plate is stored as a null entry, so id 62 gets the key either way.
     * onLicensePlateAdded forwards its argument here.
     */
    override fun openLicensePlate(plate: LicensePlate?) {
        navigate(62, bundleOf(
            "licensePlate" to plate)
        )
    }

    // NavigationListener: the quick-action menu, launch-intent routing and the app-updated screen
    // name their targets by these callbacks; each opens the screen its menu item or state names.

    /** Quick menu "Guest book": invite a guest. */
    override fun onLoaded() = openInvitationScreen()

    /** Quick menu "Book now": the reservable products. */
    override fun onYes() = openScreen25()

    /** Quick menu "Restaurants": the canteen list. */
    override fun onMenuClosed() = openScreen16()

    /** Quick menu "Report": a new facility report. */
    override fun onCancelled() = openScreen21()

    /** Quick menu "New post": a new forum item. */
    override fun onVisible() = openScreen33()

    /** Quick menu "Reserve parking". */
    override fun onGranted() = openParkingReservationScreen()

    /** Quick menu "Developer mode". */
    override fun onAccepted() = openScreen47()

    /** Launch intent action_show_elevator_list: the elevator list. */
    override fun onKeyboardHidden() = openScreen48()

    /** The "app updated" dialog, shown once after an update. */
    override fun onFinished() = openScreen58()

    /** Tutorial not yet seen: the tutorial. */
    override fun onWarning() = openScreen80()

    /** Tutorial finished: the dashboard. */
    override fun onZoom() {
        // Same R.id.navDashboard target as openHome() and navigateNext().
        navigate(R.id.navDashboard)
    }

    // The members the feature screens call under their own names (auth, reservations, profile,
    // invitations, dashboard, forum, about, access): each opens the destination or follows the
    // action of the graph that the calling screen's table names. Names several interfaces share
    // (openLogin, openHome, navigateNext, goBack, onRefresh, onRetry, openVerification) lead to one
    // destination id, which is valid from every caller's screen.

    private fun back() = navigateUp()

    // PrivacyPolicyNavigator (sign in 5, sign up 12, forbidden 7, clarification 8, privacy 9, code 10)
    override fun openSignUp() = navigate(12)
    override fun openPrivacyPolicy() = openScreen310WithoutActionButtons()
    override fun openSignIn() = openScreen5()
    override fun openForbidden() = openScreen303()
    /**
     * Goes to 304 through openScreen304.
     */
    override fun openMain() = openScreen304()
    /**
     * The email passes through unchanged as userEmail for id 301.
     */
    override fun openCompanies(userEmail: String) = openScreen301WithUserEmail(userEmail)
    /** SignInFragment's terms link calls this; action 300 of sign-in opens the terms. */
    override fun openForgotPassword() = openScreen300WithoutActionButtons()
    override fun openSignInSuccess(userEmail: String) = openScreen302WithUserEmail(userEmail)
    override fun openSignUpSuccess() = openScreen306()
    /**
     * The no-argument overload goes to the dashboard resource id, while the overload with an email
     * goes to 407. Kotlin picks by the argument list, so dropping the email changes the
     * destination.
     */
    override fun openHome() = navigate(R.id.navDashboard)
    override fun openHome(userEmail: String) = openScreen407WithUserEmail(userEmail)
    override fun onAgreedWithEmail(userEmail: String) = openScreen500WithUserEmail(userEmail)
    override fun onUpdatedPolicyAgreed() = openScreen501()
    /**
     * Same target as openHome().
     */
    override fun navigateNext() = navigate(R.id.navDashboard)
    override fun navigateFromForbiddenEmail() = openScreen400()
    override fun navigateToHome() = openScreen401()
    override fun navigateToSignUp() = openScreen403()
    override fun navigateToSpecialOfferPermission() = openScreen402()

    // UserSession (product list 25, product detail 26, success 27, edit 28, additional info 29)
    override fun openProduct(productId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) =
        showProductReservationItem(productId, listName, position, extras)
    override fun openLogin() = openScreen5()
    /**
     * Uses the literal 12, as openSignUp and openRegistration do.
     */
    override fun openVerification() = navigate(12)
    override fun openReservationForm(productReservationItemId: Long) = showProductReservationItemEdit(productReservationItemId)
    override fun showReservationResult(reservationJson: String, reservationEdit: Boolean) = showReservationItem(reservationJson, reservationEdit)
    /**
     * The no-argument overload goes to 1308 with no bundle. The overload below, with JSON and a
     * flag, goes to 1306 through showReservationEdit.
     */
    override fun onReservationCompleted() = openScreen1308()
    override fun onReservationCompleted(reservationJson: String, reservationEdit: Boolean) = showReservationEdit(reservationJson, reservationEdit)
    /**
     * Forwards all three values; no list info is added.
     */
    override fun editReservation(productReservationItemId: Long, reservationId: Long, reservationFramesJsons: Array<String>?) =
        showProductReservationFramesEdit(productReservationItemId, reservationId, reservationFramesJsons)
    override fun onReservationDeleted() = openScreen1310()

    // InvitationNavigator (my profile 24, special offer 56, my reservations 50, invitations 51, profile 23)
    override fun logoutScreen() = openScreen1201()
    override fun navigateToManualVerification() = openScreen309()
    /**
     * Same keys as openProductReservation but for id 1311. The frames array is stored as a String
     * array, or as a null entry when it is null.
     */
    override fun openAddToCart(productReservationItemId: Long, reservationId: Long, reservationFramesJsons: Array<String>?, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
        navigateTo(1311, bundleOf(
            "productReservationItemId" to productReservationItemId,
            "reservationId" to reservationId,
            "reservationFramesJson" to reservationFramesJsons,
            "listName" to listName,
            "listItemPosition" to position
        ), extras)
    }
    /**
     * Navigates to the literal 1312 directly, without any helper.
     */
    override fun openReservations() = navigate(1312)
    override fun openCompany(companyId: Long) = showCompanyDetails(companyId)
    override fun reloadInvitations() = openScreen51()
    /**
     * Same destination as reloadInvitations.
     */
    override fun showInvitationResent() = openScreen51()

    // navigation.Navigator (invite guest 42)
    override fun close() = openScreen1500()
    /**
     * Forwards the extras untouched to 1502, which gets no bundle.
     */
    override fun navigateWithSharedElements(extras: FragmentNavigator.Extras?) = openScreen1502(extras)
    override fun openVerify() = openScreen1504()

    // ScreenActions (create report 21, report sent 22)
    override fun onClose() = openScreen1100() // only a created report calls it: action 1100 opens "report sent" (22)
    /**
     * onBack and goBack both go up through back() instead of naming an id.
     */
    override fun onBack() = back()
    override fun onRetry() = openScreen1405()
    override fun onRefresh() = openScreen1803()
    override fun closeReportSuccess() = openScreen1101()

    // UpdateListener (elevator list 48), ResultCallback (neighbours 14), AccessCallback (parking 63-65)
    override fun onUpdate() = openScreen1700()
    /**
     * Example: onResult(3, 8, "floors", 2, null) opens 600 with companyId = 3, floorId = 8,
     * listName = "floors" and listItemPosition = 2.
     */
    override fun onResult(v1: Long, v2: Long, description: String?, code: Int, extras: FragmentNavigator.Extras?) =
        openCompanyFloor(v1, v2, description, code, extras)
    override fun onDismiss() = openScreen1802()
    /**
     * Forwards a possibly null plate to openLicensePlate.
     */
    override fun onLicensePlateAdded(licensePlate: LicensePlate?) = openLicensePlate(licensePlate)

    // ForumActions (forum detail 31/32, forum lists 30)
    override fun showEmptyState() = openScreen907()
    override fun showErrorState() = openScreen907()
    override fun refresh() = openScreen907()
    /**
     * Opens 908, one id after the 907 that refresh uses.
     */
    override fun loadMore() = openScreen908()
    /**
     * The text lands under profileJson at 906, the key showProfile uses for JSON.
     */
    override fun showMessage(text: String) = showProfile(text)
    override fun goBack() = back()
    /**
     * screenType becomes the listName entry of showEventItem.
     */
    override fun openEventDetail(id: Long, screenType: String?, position: Int, extras: FragmentNavigator.Extras?) =
        showEventItem(id, screenType, position, extras)

    /**
     * refId becomes forumItemId, refType becomes listName and listInfo becomes the navigator
     * extras.
     */
    override fun createItem(type: ForumItemType, refId: Long, refType: String?, position: Int, listInfo: FragmentNavigator.Extras?) =
        showForumItem(type, refId, refType, position, listInfo)

    // ForumActionListener (about 36, amenities filter 41)
    override fun onRefresh2() = openScreen1407WithoutActionButtons()
    override fun onDismiss2() = openScreen1409WithoutActionButtons()
    override fun onLoadMore() = openScreen1406()

    // DashboardActions (dashboard actions 701-730, 1400-1403, by widget type)
    override fun openMenu() = openScreen48()
    override fun openStart() = openScreen14()
    override fun closeDashboard() = openScreen51()
    override fun openProfile() = openScreen24(null)
    override fun openSupport() = openScreen25()
    /** Called after an invitation is re-sent: the dashboard stays. */
    override fun openHelp() = Unit
    override fun openSettings() = openScreen67()
    override fun openOrders() = openScreen64()
    /**
     * The first two arguments change places when passed on. Example: openFrames(7, 3, "list", 1,
     * null) yields productReservationItemId = 3, reservationId = 7 and reservationFramesJson =
     * null.
     */
    override fun openFrames(reservationId: Long, productReservationId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) =
        showProductReservationFramesAlt(productReservationId, reservationId, null, listName, position, extras)
    /** Resetting the access cards is the dashboard's own work; no screen opens. */
    override fun openMap() = Unit
    override fun actionFromDashboardToAmenitiesMap(placeId: Long?, listName: String?, position: Int?, extras: FragmentNavigator.Extras?) =
        openAmenitiesMap(placeId, listName, position, extras)
    /**
     * Opens 25 with listName and listItemPosition in the bundle and passes the extras along.
     */
    override fun openProductList(categoryId: Long, listName: String?, position: Int, showAll: Boolean, extras: FragmentNavigator.Extras?) =
        navigateTo(25, bundleOf("listName" to listName, "listItemPosition" to position), extras)
    /**
     * Ends at R.id.navEvent through openEvents.
     */
    override fun openVouchers() = openEvents()
    override fun openSearch(extras: FragmentNavigator.Extras?) = openScreen37(extras)
    override fun actionFromDashboardToForumList(forumListType: ForumListType?) = openForumList(forumListType)
    override fun openPlace(placeId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) =
        openPlaceMap(placeId, listName, position, extras)
    /**
     * Uses the same literal 12 as openSignUp and openVerification.
     */
    override fun openRegistration() = navigate(12)
    /** The ABOUT_BUILDINGS widget's card (AboutBuildingViewHolder): the building's info (37), from any tab. */
    override fun openCardPayment(listExtras: FragmentNavigator.Extras) = openScreen37(listExtras)
    override fun openNotifications() = openScreen24(null)
    override fun openParking() = openParkingReservationScreen()
    /**
     * Forwards nullable extras to 24.
     */
    override fun openWallet(listExtras: FragmentNavigator.Extras?) = openScreen24(listExtras)
    override fun actionFromDashboardToCanteenDetail(canteenId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) =
        openCanteenDetail(canteenId, listName, position, extras)
    override fun openBonus() = openScreen38()
    override fun openTerms() = openScreen16()
    /** Refreshing the access cards is the dashboard's own work; no screen opens. */
    override fun openPrivacy() = Unit
    override fun openFeedback() = openScreen21()
    override fun openInvite() = openInvitationScreen()
    override fun openReport() = openScreen21()
    /** The ABOUT_APP widget's first card (WidgetActionViewHolder): About app (36), from any tab. */
    override fun openProfileExtras(extras: FragmentNavigator.Extras) = openScreen36(extras)
    /** A blocked user is signed out to the sign-in screen. */
    override fun openUserBlocked() = openScreen5()
}
