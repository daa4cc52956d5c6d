/*
 * Renders the dashboard as a RecyclerView list where each item pairs a Widget with its content
 * list and gets a view holder chosen by widget type. getItemViewType turns the widget's name into
 * an enum ordinal, and onCreateViewHolder maps that ordinal back to a WidgetTypeJson entry to pick
 * a layout and holder class. Every holder gets the same WidgetCallbacks instance. That instance
 * sends item-level events to the host's constructor lambdas or to the injected DashboardActions,
 * often logging an analytics event first. Header taps go through a separate per-type table in
 * onHeaderClickListener.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.net.Uri
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.data.repository.SingleEventLiveData
import com.mitanix.base.ui.view.ClickableListAdapter
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.component_what_now.domain.entity.WhatNow
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.viewholder.ElevatorsWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.GalleryViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.LicensePlateCardWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.NotSignedUserViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.PublicTransportViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.WidgetRecyclerViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.UserWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.GuideWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.AccessCardViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.CanteenViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.AmenitiesEmptyViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.WidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.AccessMessageViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.OnboardingWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.EmptyWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.PollWidgetViewHolder

import eu.dralania.sharryaccess.domain.entity.CardProvider

import com.mitanix.base.domain.AppContextHolder
import dashboard.Widget
import dashboard.WidgetContent
import invite.Invitation
import app.dashboard.actions.DashboardActions
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.string as StringRes
import reservation.Reservation
import tracking.track
import androidx.navigation.fragment.FragmentNavigator.Extras as ListExtras

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The caller owns widgetScrollStates and passes it by reference to the holders that accept it, so
 * anything they store there outlives a recycled holder. The adapter itself only forwards events:
 * the lambdas decide what a tap actually does on the host screen.
 */
class WidgetAdapter(
    private val widgetScrollStates: MutableMap<String, Parcelable?>,
    private val dashboardType: DashboardType,
    private val onCanteenTakeOrPickPhoto: ((Uri) -> Unit) -> Unit,
    private val onShowGalleryCallback: (Image, List<Image>?) -> Unit,
    private val onErrorAppeared: (String) -> Unit,
    private val onNavigateToBuilding: () -> Unit,
    private val updateTimesEvent: SingleEventLiveData<Boolean>,
    private val onEmailClicked: (String) -> Unit,
    private val onCallClicked: (String) -> Unit,
    private val onBrowseClicked: (String) -> Unit,
    private val onMyInvitationClicked: (Invitation, String?, Int, ListExtras?) -> Unit,
    private val onMyReservationClicked: (Reservation, String?, Int, ListExtras?) -> Unit,
    private val onMyParkingReservationClicked: (ParkingReservation, String?, Int, ListExtras?) -> Unit,
    private val onGeneratedCardClicked: (CardProvider, ListExtras?) -> Unit,
    private val onPlasticCardClicked: (CardProvider, ListExtras?) -> Unit,
    private val onIssueCardClicked: (CardProvider) -> Unit,
    private val onParkingCardClicked: () -> Unit,
    private val onAddLicensePlateClicked: () -> Unit
) : ClickableListAdapter<Pair<Widget, List<WidgetContent>>, WidgetViewHolder<*>>(ItemDiffCallback),
    KoinComponent {
    
    /**
     * Diffing treats two entries as the same item when their widget names match. A list with two
     * widgets of the same name would therefore confuse DiffUtil's move and change detection.
     */
    object ItemDiffCallback : DiffUtil.ItemCallback<Pair<Widget, List<WidgetContent>>>() {
        override fun areItemsTheSame(
            oldItem: Pair<Widget, List<WidgetContent>>,
            newItem: Pair<Widget, List<WidgetContent>>
        ) = oldItem.first.name == newItem.first.name
        /**
         * Relies on the equals of Widget and of each WidgetContent element, compared in order
         * inside the lists. Any content change then triggers a rebind of that widget.
         */
        override fun areContentsTheSame(
            oldItem: Pair<Widget, List<WidgetContent>>,
            newItem: Pair<Widget, List<WidgetContent>>
        ) = oldItem == newItem
    }
    
    /**
     * Starts at 0 and changes only through setLastId. It is read when a frames item is tapped, so
     * the caller must set it before such taps for openFrames to receive a meaningful id.
     */
    private var lastId: Long = 0
    
    // One pool shared by the nested lists of all widget view holders
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    
    /**
     * Koin's inject() resolves lazily, so the analytics instance is fetched on first use rather
     * than at construction. KoinComponent is what makes inject() available here.
     */
    private val analytics: FirebaseAnalytics by inject()
    
    private val dashboardActions: DashboardActions by inject()
    
    /**
     * One shared instance serves every view holder. It overrides every WidgetCallbacks method
     * except onAddPageClick, which keeps its empty default.
     */
    private val callbacks = object : WidgetCallbacks() {
        override fun onWhatNowClick(whatNow: WhatNow) {
            // The when is a statement over an enum, so any new WhatNow value added later is
            // silently ignored until a branch is written. Each branch tracks the action before
            // navigating, so the event is recorded even if navigation throws.
            when (whatNow) {
                WhatNow.INVITE -> {
                    trackContent("InviteInitiate")
                    dashboardActions.openInvite()
                }
                WhatNow.FACILITY_REPORT -> {
                    trackContent("ReportInitiate")
                    dashboardActions.openReport()
                }
                WhatNow.NAVIGATION -> {
                    trackContent("NavigationTap")
                    onNavigateToBuilding()
                }
            }
        }
        
        // Logs the action as CallTap with no context key. This keeps it apart from
        // onProfileCallClick, which logs the same action with the profile context.
        override fun onCallClick(phone: String) {
            analytics.track(
                "ContentEvents",
                bundleOf("action" to "CallTap")
            )
            onCallClicked.invoke(phone)
        }
        
        override fun onEmailClick(email: String) {
            analytics.track(
                "ContentEvents",
                bundleOf("action" to "EmailTap")
            )
            onEmailClicked.invoke(email)
        }
        
        override fun onDocumentClick(documentUrl: String) {
            analytics.track(
                "ContentEvents",
                bundleOf("action" to "OpenDocument")
            )
            onBrowseClicked.invoke(documentUrl)
        }
        
        // Despite logging a call tap, this only navigates via openProfileExtras. It never reaches
        // onCallClicked, so the host's call handler does not run.
        override fun onProfileCallClick(extras: ListExtras) {
            analytics.track(
                "ContentEvents",
                bundleOf(
                    "action" to "CallTap",
                    "context" to "profile"
                )
            )
            dashboardActions.openProfileExtras(extras)
        }
        
        override fun onFeedbackClick() {
            analytics.track(
                "ContentEvents",
                bundleOf("action" to "FeedbackTap")
            )
            // The feedback address comes from a string resource read through the application
            // context. It then goes through the same onEmailClicked path as a normal email tap, so
            // only the analytics action (FeedbackTap rather than EmailTap) tells the two apart.
            val mail = AppContextHolder.getContext().getString(StringRes.about_app_feedback_mail)
            onEmailClicked.invoke(mail)
        }
        
        override fun onProfileClick(extras: ListExtras?) {
            dashboardActions.openWallet(extras)
        }
        
        override fun onExtrasClick(extras: ListExtras) {
            dashboardActions.openCardPayment(extras)
        }
        
        override fun onSearchClick() {
            dashboardActions.openSearch()
        }
        
        override fun onPlaceClick(id: Long, name: String?, index: Int, extras: ListExtras?) {
            dashboardActions.openPlace(id, name, index, extras)
        }
        
        // Forwards the adapter's current lastId alongside the tapped item's id, so the destination
        // receives both values.
        override fun onFramesClick(id: Long, name: String?, index: Int, extras: ListExtras?) {
            dashboardActions.openFrames(id, lastId, name, index, extras)
        }

        override fun onOpenPlaceMapClick() {
            onParkingCardClicked.invoke()
        }
        
        // The holder passes a function that expects the resulting photo URI. The host invokes it
        // once a photo is taken or picked, so the image flows back to the holder that asked for
        // it.
        override fun onImageClick(takenPhotoUriCallback: ((Uri) -> Unit)) {
            onCanteenTakeOrPickPhoto.invoke(takenPhotoUriCallback)
        }
        
        override fun onMetricsClick(id: Long, name: String?, index: Int, extras: ListExtras?) {
            dashboardActions.openGuide(id, name, index, extras)
        }
        
        override fun onErrorClick() {
            dashboardActions.openMetrics()
        }
        
        override fun onErrorMessage(errorMessage: String) {
            onErrorAppeared.invoke(errorMessage)
        }
        
        override fun onCardClick(accessCardProvider: CardProvider, extras: ListExtras?) {
            onGeneratedCardClicked.invoke(accessCardProvider, extras)
        }
        
        override fun onCardDetailsClick(id: Long, name: String?, index: Int, extras: ListExtras?) {
            dashboardActions.openProductDetail(id, name, index, extras)
        }
        
        override fun onInvitationClick(
            invitation: Invitation,
            name: String?,
            index: Int,
            extras: ListExtras?
        ) {
            onMyInvitationClicked.invoke(invitation, name, index, extras)
        }
        
        override fun onParkingReservationClick(
            parkingReservation: ParkingReservation,
            name: String?,
            index: Int,
            extras: ListExtras?
        ) {
            onMyParkingReservationClicked.invoke(
                parkingReservation,
                name,
                index,
                extras
            )
        }
        
        override fun onReservationClick(
            reservation: Reservation,
            name: String?,
            index: Int,
            extras: ListExtras?
        ) {
            onMyReservationClicked.invoke(reservation, name, index, extras)
        }
        
        override fun onAddClick() {
            onAddLicensePlateClicked.invoke()
        }
        
        override fun onPlasticCardClick(accessCardProvider: CardProvider, extras: ListExtras?) {
            onPlasticCardClicked.invoke(accessCardProvider, extras)
        }
        
        override fun onImageSelected(selectedImage: Image, list: List<Image>?) {
            onShowGalleryCallback.invoke(selectedImage, list)
        }
        
        override fun onCardProviderSelected(accessCardProvider: CardProvider) {
            onIssueCardClicked.invoke(accessCardProvider)
        }
        
        override fun onMoreClick() {
            dashboardActions.openMenu()
        }

        override fun onSignInClicked() {
            dashboardActions.openLogin()
        }

        override fun onCommunityClick() {
            dashboardActions.actionFromDashboardToForumList(ForumListType.FORUM_ALL)
        }

        override fun openElevators() {
            dashboardActions.openMenu()
        }
    }
    
    /**
     * No listener is stored by default, so the getter falls back to a fresh empty listener on each
     * read and never returns null.
     */
    private var clickListenerValue: View.OnClickListener? = null
    override val clickListener: View.OnClickListener get() = clickListenerValue ?: View.OnClickListener { }
    
    /**
     * The ordinal doubles as the view type and must line up with WidgetTypeJson.values() order.
     * For example, a widget whose name has ordinal 3 is built by onCreateViewHolder from
     * values()[3].
     */
    override fun getItemViewType(position: Int) = getItem(position).first.name.ordinal

    override fun onBindViewHolder(holder: WidgetViewHolder<*>, position: Int) {
        // Runs the base binding first, then hands the widget and its content to the holder.
        super.onBindViewHolder(holder, position)
        val (widget, widgetContent) = getItem(position)
        // Holders are created per view type and each expects its own content subtype, which the
        // compiler cannot see through WidgetViewHolder<*>. The cast therefore erases the type so
        // bind accepts the list, and a mismatched list would only fail inside the holder.
        @Suppress("UNCHECKED_CAST")
        (holder as WidgetViewHolder<WidgetContent>).bind(widget, widgetContent, onHeaderClickListener)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder<*> {
        // A viewType outside the WidgetTypeJson range throws an index exception here. Types
        // without their own branch, including every header-only type, fall to the generic
        // item_widget layout with WidgetRecyclerViewHolder.
        return when (WidgetTypeJson.values()[viewType]) {
            WidgetTypeJson.LUNCHMENU -> parent.inflateLayout(LayoutIds.item_lunch_menu_pager).let {
                CanteenViewHolder(
                    it,
                    callbacks,
                    recycledViewPool,
                    widgetScrollStates
                )
            }
            // Pager-style holders receive the shared recycled pool and the scroll-state map, so
            // their inner lists can reuse views across widgets.
            WidgetTypeJson.POLLS -> parent.inflateLayout(LayoutIds.item_poll_pager).let {
                PollWidgetViewHolder(
                    it,
                    callbacks,
                    recycledViewPool,
                    widgetScrollStates
                )
            }
            WidgetTypeJson.ACCESS -> parent.inflateLayout(LayoutIds.item_widget_access)
                .let { AccessCardViewHolder(it, callbacks, widgetScrollStates, dashboardType) }
            WidgetTypeJson.LICENSE_PLATE -> parent.inflateLayout(LayoutIds.item_widget_license_plate)
                .let { LicensePlateCardWidgetViewHolder(it, callbacks) }
            // The transport holder gets only the update-times event and no callbacks, so it raises
            // no item clicks through this adapter.
            WidgetTypeJson.TRANSPORTS -> parent.inflateLayout(LayoutIds.item_widget_public_transport)
                .let { PublicTransportViewHolder(it, updateTimesEvent) }
            // Onboarding and guides inflate the same pager layout but bind it with different
            // holder classes.
            WidgetTypeJson.ONBOARDING -> parent.inflateLayout(LayoutIds.item_guide_pager).let {
                OnboardingWidgetViewHolder(
                    it,
                    callbacks,
                    recycledViewPool,
                    widgetScrollStates
                )
            }
            WidgetTypeJson.ABOUT_GUIDES -> parent.inflateLayout(LayoutIds.item_guide_pager)
                .let { GuideWidgetViewHolder(it, callbacks, recycledViewPool, widgetScrollStates) }
            // The elevators holder shares the view pool but is not given the scroll-state map.
            WidgetTypeJson.ELEVATORS -> parent.inflateLayout(LayoutIds.item_elevators).let {
                ElevatorsWidgetViewHolder(
                    it,
                    callbacks,
                    recycledViewPool
                )
            }
            WidgetTypeJson.GALLERY -> parent.inflateLayout(LayoutIds.widget_gallery_list_item_view)
                .let { GalleryViewHolder(it, callbacks) }
            WidgetTypeJson.PROFILE -> parent.inflateLayout(LayoutIds.item_widget_profile)
                .let { UserWidgetViewHolder(it, callbacks) }
            WidgetTypeJson.NOT_SIGNED_USER -> parent.inflateLayout(LayoutIds.item_widget_not_signed_user)
                .let { NotSignedUserViewHolder(it, callbacks) }
            WidgetTypeJson.PENDING_USER -> parent.inflateLayout(LayoutIds.item_widget_pending_user)
                .let { EmptyWidgetViewHolder(it) }
            WidgetTypeJson.AMENITIES_EMPTY -> parent.inflateLayout(LayoutIds.item_widget_amenities_empty)
                .let { AmenitiesEmptyViewHolder(it) }
            WidgetTypeJson.MESSAGE -> parent.inflateLayout(LayoutIds.item_message)
                .let { AccessMessageViewHolder(it) }
            // Content blocks use the same holder class as the fallback branch but a dedicated
            // layout.
            WidgetTypeJson.CONTENT_BLOCK -> parent.inflateLayout(LayoutIds.item_widget_content_block)
                .let { WidgetRecyclerViewHolder(it, callbacks, recycledViewPool, widgetScrollStates, dashboardType) }
            else -> parent.inflateLayout(LayoutIds.item_widget).let { WidgetRecyclerViewHolder(it, callbacks, recycledViewPool, widgetScrollStates, dashboardType) }
        }
    }
    
    /**
     * Resetting after the base call clears per-item state, so the next widget bound to this holder
     * starts clean.
     */
    override fun onViewRecycled(holder: WidgetViewHolder<*>) {
        super.onViewRecycled(holder)
        holder.reset()
    }

    private fun ViewGroup.inflateLayout(layoutRes: Int): View {
        // Passing the parent with attachToRoot false gives the view the parent's layout params.
        // RecyclerView itself attaches the view later, and attaching here would throw.
        return LayoutInflater.from(context).inflate(layoutRes, this, false)
    }

    /**
     * Builds the same single-key "action" bundle that the inline call handlers construct by hand,
     * under the shared ContentEvents name.
     */
    private fun trackContent(action: String) {
        analytics.track(
            "ContentEvents",
            bundleOf("action" to action)
        )
    }
    
    /**
     * The table runs only on header taps, and any type not listed does nothing. A null widgetId
     * becomes 0 for the canteen and content-block destinations, so those screens always get a
     * non-null id. AMENITIES_EMPTY goes to the host's onNavigateToBuilding lambda rather than to
     * DashboardActions.
     */
    private val onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit = { widgetType: WidgetTypeJson, widgetId: Long? ->
        when (widgetType) {
            WidgetTypeJson.COMMUNITY -> dashboardActions.actionFromDashboardToForumList()
            WidgetTypeJson.LUNCHMENU -> dashboardActions.actionFromDashboardToCanteenDetail(
                widgetId ?: 0
            )
            WidgetTypeJson.EVENTS -> dashboardActions.openVouchers()
            WidgetTypeJson.RESERVATIONS_ACTIVE -> dashboardActions.openLogin()
            WidgetTypeJson.RESERVATION_PRODUCTS -> dashboardActions.openSupport()
            WidgetTypeJson.COMPANIES -> dashboardActions.openStart()
            WidgetTypeJson.POLLS -> dashboardActions.openSettings()
            WidgetTypeJson.INVITATIONS -> dashboardActions.closeDashboard()
            WidgetTypeJson.MY_INVITATIONS -> dashboardActions.closeDashboard()
            WidgetTypeJson.MY_RESERVATIONS -> dashboardActions.openLogin()
            WidgetTypeJson.PARKING_USER_RESERVATIONS -> dashboardActions.openOrders()
            WidgetTypeJson.NEWS -> dashboardActions.actionFromDashboardToForumList(ForumListType.NEWS)
            WidgetTypeJson.FORUM -> dashboardActions.actionFromDashboardToForumList(ForumListType.POST)
            WidgetTypeJson.MARKET -> dashboardActions.actionFromDashboardToForumList(ForumListType.MARKET)
            WidgetTypeJson.SPECIAL_OFFERS -> dashboardActions.actionFromDashboardToForumList(ForumListType.SPECIAL_OFFER)
            WidgetTypeJson.ONBOARDING -> dashboardActions.openBonus()
            WidgetTypeJson.ABOUT_GUIDES -> dashboardActions.openBonus()
            WidgetTypeJson.NEIGHBORHOOD_RETAILERS -> dashboardActions.actionFromDashboardToAmenitiesMap()
            WidgetTypeJson.RESTAURANTS -> dashboardActions.openTerms()
            WidgetTypeJson.AMENITIES_EMPTY -> onNavigateToBuilding()
            // Passes the adapter's own dashboardType, so the opened screen matches the kind of
            // dashboard this adapter was built for.
            WidgetTypeJson.CONTENT_BLOCK -> dashboardActions.openDashboardType(dashboardType, widgetId ?: 0)
            else -> {}
        }
    }
    
    fun getLastId(): Long {
        return lastId
    }

    /**
     * Affects only later frames taps. Already bound holders need no rebind because the value is
     * read at tap time.
     */
    public fun setLastId(newId: Long) {
        lastId = newId
    }
    
    /**
     * Every method has an empty body, so a subclass overrides only the events it cares about and
     * any event left alone is dropped silently.
     */
    open class WidgetCallbacks {
        open fun onWhatNowClick(whatNow: WhatNow) {
        }
        
        open fun onProfileClick(extras: ListExtras?) {
        }
        
        open fun onProfileCallClick(extras: ListExtras) {
        }
        
        open fun onFeedbackClick() {
        }
        
        open fun onExtrasClick(extras: ListExtras) {
        }
        
        open fun onSearchClick() {
        }
        
        open fun onPlaceClick(id: Long, name: String?, index: Int, extras: ListExtras?) {
        }

        open fun onFramesClick(id: Long, name: String?, index: Int, extras: ListExtras?) {
        }
        
        /**
         * The parameter is the channel through which the chosen photo URI reaches the caller. An
         * implementation that never invokes it leaves the caller without a result.
         */
        open fun onImageClick(takenPhotoUriCallback: ((Uri) -> Unit)) {
        
        }
        
        open fun onMetricsClick(id: Long, name: String?, index: Int, extras: ListExtras?) {
        
        }
        
        open fun onErrorClick() {
        
        }
        
        open fun onErrorMessage(errorMessage: String) {
        
        }
        
        /**
         * Takes an index and a completion callback. With the empty default, that callback is never
         * invoked.
         */
        open fun onAddPageClick(widget: Int, callback: () -> Unit) {
        
        }
        
        open fun onCardClick(accessCardProvider: CardProvider, extras: ListExtras?) {
        
        }
        
        open fun onCardDetailsClick(id: Long, name: String?, index: Int, extras: ListExtras?) {
        
        }
        
        open fun onInvitationClick(invitation: Invitation, name: String?, index: Int, extras: ListExtras?) {
        
        }

        open fun onParkingReservationClick(
            parkingReservation: ParkingReservation,
            name: String?,
            index: Int,
            extras: ListExtras?
        ) {

        }
        
        open fun onReservationClick(reservation: Reservation, name: String?, index: Int, extras: ListExtras?) {

        }
        
        open fun onMoreClick() {
        
        }

        open fun onCallClick(phone: String) {

        }

        open fun onEmailClick(email: String) {

        }
        
        open fun onOpenPlaceMapClick() {
        
        }

        open fun onDocumentClick(documentUrl: String) {

        }

        open fun onAddClick() {

        }

        open fun onPlasticCardClick(accessCardProvider: CardProvider, extras: ListExtras?) {

        }

        open fun onImageSelected(selectedImage: Image, list: List<Image>?) {

        }

        open fun onCardProviderSelected(accessCardProvider: CardProvider) {

        }

        open fun onSignInClicked() {

        }

        open fun openElevators() {

        }

        open fun onCommunityClick() {

        }
    }
}
