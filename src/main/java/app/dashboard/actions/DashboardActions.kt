/*
 * Declares the navigation commands a dashboard host must provide. Some are plain screen openers
 * with no arguments; others carry an entity id plus an optional list name, position and fragment
 * navigator extras, imported here under the alias ListExtras. The interface holds no state and
 * fixes no call order, so implementers decide where each command leads. Several methods give
 * defaults, which lets callers leave out the list name, position and extras.
 */
package app.dashboard.actions

import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import eu.dralania.sharryaccess.domain.entity.CardProvider
import androidx.navigation.fragment.FragmentNavigator.Extras as ListExtras

public interface DashboardActions {

    public fun goBack()

    public fun openLogin()

    public fun openHome()

    public fun openMenu()

    public fun openStart()

    public fun closeDashboard()

    public fun openProfile()

    public fun openSupport()

    public fun openHelp()

    public fun openSettings()

    public fun openOrders()

    /**
     * openFrames takes the reservation id before the product reservation id, while
     * openProductReservation takes them in the opposite order, so check argument order at call
     * sites.
     */
    public fun openFrames(reservationId: Long, productReservationId: Long, listName: String?, position: Int, extras: ListExtras?)

    public fun openMap()

    public fun openPlaceMap(placeId: Long, listName: String?, position: Int?, extras: ListExtras?)

    /**
     * Every parameter has a default, with placeId falling back to 0, so the call can be made with
     * no arguments.
     */
    public fun actionFromDashboardToAmenitiesMap(placeId: Long? = 0, listName: String? = null, position: Int? = null, extras: ListExtras? = null)

    public fun openProductList(categoryId: Long, listName: String?, position: Int, showAll: Boolean, extras: ListExtras?)

    public fun openProductDetail(productId: Long, listName: String?, position: Int?, extras: ListExtras?)

    public fun openCardDetails(type: CardProvider)

    public fun openVouchers()

    public fun openSearch(extras: ListExtras? = null)

    public fun actionFromDashboardToForumList(forumListType: ForumListType? = null)

    public fun openForumItem(forumItemType: ForumItemType, forumItemId: Long, listName: String?, position: Int, extras: ListExtras?)

    /**
     * metricsId defaults to 0, and the list name, position and extras default to null, so a bare
     * call is valid.
     */
    public fun openMetrics(metricsId: Long = 0, listName: String? = null, position: Int? = null, extras: ListExtras? = null)

    public fun openPlace(placeId: Long, listName: String?, position: Int, extras: ListExtras?)

    public fun openRegistration()

    public fun openCardProvider(type: CardProvider, extras: ListExtras?)

    /**
     * Unlike most openers here, openCardPayment and openProfileExtras require non-null ListExtras.
     */
    public fun openCardPayment(listExtras: ListExtras)

    public fun openCardSettings(type: CardProvider, listExtras: ListExtras?)

    /**
     * Takes a DashboardType together with an id, so one call picks the target screen by type.
     */
    public fun openDashboardType(deepLinkType: DashboardType, deepLinkId: Long)

    public fun openNotifications()

    public fun openParking()

    public fun openWallet(listExtras: ListExtras?)

    public fun openParkingReservation(reservation: ParkingReservation, listName: String?, position: Int, extras: ListExtras?)

    public fun actionFromDashboardToCanteenDetail(canteenId: Long, listName: String? = null, position: Int = 0, extras: ListExtras? = null)

    public fun openBonus()

    public fun openGuide(guideId: Long, listName: String?, position: Int?, extras: ListExtras?)

    public fun openTerms()

    public fun openPrivacy()

    public fun openFeedback()

    public fun openProductReservation(productReservationId: Long, reservationId: Long, reservationFramesJsons: Array<String>?, listName: String?, position: Int, extras: ListExtras?)

    public fun openInvite()

    public fun openReport()

    public fun openProfileExtras(extras: ListExtras)

    public fun openUserBlocked()
}
