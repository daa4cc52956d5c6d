/*
 * Keeps, for one dashboard page, a live map from each widget to its display items. setWidgets
 * builds one WidgetSource per widget type through sourceFor and registers its LiveData on
 * widgetMap. Each emission is stored in contents and triggers publish, which keeps only widgets
 * that have items, sorts them through DashboardWidgetOrderRepository and emits an ordered map.
 * widgets, sources and contents are rebuilt together, and only when the widget list changes; pause
 * and resume gate refresh.
 */
package com.mitanix.feature_dashboard.data.repository

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_about.data.repository.AboutRepository
import com.mitanix.component_about.data.repository.ContactsRepository
import com.mitanix.component_about.data.repository.DocumentsRepository
import com.mitanix.component_about.data.repository.GalleryRepository
import com.mitanix.component_about.data.repository.GuidesDashboardRepository
import com.mitanix.component_about.data.repository.GuidesRepository
import com.mitanix.component_about.data.repository.PlacesRepository
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.data.repository.ParkingDashboardRepository
import com.mitanix.component_access.data.repository.ParkingRepository
import com.mitanix.component_access.data.repository.ParkingUserReservationListRepository
import com.mitanix.component_canteen.data.repository.CanteenListDashboardRepository
import com.mitanix.component_elevators.data.repository.ElevatorRepository
import com.mitanix.component_event.data.repository.EventListDashboardRepository
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.component_invite.data.repository.MyInvitationListRepository
import com.mitanix.component_metrics.data.repository.MetricsListDashboardRepository
import com.mitanix.component_neighbours.data.repository.NeighboursCompaniesListRepository
import com.mitanix.component_poll.data.repository.PollListDashboardRepository
import com.mitanix.component_reservation.data.repository.BuildingReservationProductListRepository
import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import com.mitanix.component_transport.data.repository.PublicTransportDashboardRepository
import com.mitanix.component_what_now.data.repository.WhatNowDashboardRepository
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import dashboard.Widget
import dashboard.WidgetContent
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * The content of every widget of one dashboard page. setWidgets() takes the page's widgets (from
 * the dashboard definition); each widget type reads its own source repository, and widgetMap
 * holds the widgets that have content, in display order (heaviest order first, the last one
 * marked isLast). A widget whose source cannot be had shows nothing.
 */
class DashboardWidgetRepository(
    private val dashboardType: DashboardType
) : KoinComponent {

    /**
     * One widget type's content stream and the action that reloads it; a null emission counts as
     * no items.
     */
    private class WidgetSource(val data: LiveData<List<WidgetContent>?>, val refresh: () -> Unit)

    /**
     * Resolved lazily by Koin on the first publish. Its sort also marks the last shown widget.
     */
    private val orderRepository: DashboardWidgetOrderRepository by inject()

    /**
     * Keys iterate in display order because publish fills a LinkedHashMap, and a widget with no
     * items is never a key.
     */
    val widgetMap = MediatorLiveData<Map<Widget, List<WidgetContent>>>()

    /**
     * Starts false and is only ever set to true in this class, once per rebuild and once per
     * publish.
     */
    private val changed = MutableLiveData(false)
    val widgetsChanged: LiveData<Boolean> = changed

    /**
     * Copies of the last list passed to setWidgets, in the order given; the comparison in
     * setWidgets runs against these.
     */
    private var widgets: List<Widget> = emptyList()
    /**
     * Keyed by type, so two widgets of the same type share one source and one registration on
     * widgetMap, and both show the same items.
     */
    private val sources = mutableMapOf<WidgetTypeJson, WidgetSource>()
    private val contents = mutableMapOf<WidgetTypeJson, List<WidgetContent>>()
    /**
     * While true, refresh does nothing, though values that sources deliver are still published.
     */
    private var paused = false

    fun setWidgets(newWidgets: List<Widget>) {
        // Compares name, layout and order pairwise in sequence, so a reordered list, an added
        // widget or a changed layout counts as different. Fields outside these three are ignored.
        val sameWidgets = newWidgets.map { Triple(it.name, it.layout, it.order) } ==
            widgets.map { Triple(it.name, it.layout, it.order) }
        if (!sameWidgets) {
            // Old sources leave the mediator before the maps are cleared, so their late emissions
            // cannot write stale types back into contents.
            sources.values.forEach { widgetMap.removeSource(it.data) }
            sources.clear()
            contents.clear()
            widgets = newWidgets.map { it.copy() }
            widgets.forEach { widget ->
                if (widget.name in sources) return@forEach
                // A type that sourceFor cannot build gets no entry, so it never has items and is
                // never shown.
                val source = sourceFor(widget.name) ?: return@forEach
                sources[widget.name] = source
                // The mediator observes its sources only while widgetMap has an active observer. A
                // source that already holds a value delivers it then.
                widgetMap.addSource(source.data) { content ->
                    contents[widget.name] = content.orEmpty()
                    publish()
                }
            }
            changed.value = true
            // Publishing right after the rebuild replaces the old map, so widgets of the previous
            // list vanish even if no new source has delivered yet.
            publish()
        }
        // Runs whether or not the list changed, so calling setWidgets with the same widgets still
        // reloads every source unless paused.
        refresh()
    }

    fun pause(owner: LifecycleOwner) {
        paused = true
    }

    fun resume(owner: LifecycleOwner) {
        paused = false
        // Resuming reloads at once rather than waiting for the next setWidgets.
        refresh()
    }

    private fun refresh() {
        if (paused) return
        // List and item sources call refreshIfExpired on their repository; constant and profile
        // sources do nothing.
        sources.values.forEach { it.refresh() }
    }

    /**
     * Fresh copies of the widgets become the keys, so marking the last one never touches a key of
     * a map already handed out.
     */
    private fun publish() {
        // Example: widgets NEWS, ACCESS and EVENTS, with contents NEWS=[a, b], ACCESS=[] and no
        // EVENTS entry, give shown = [([a, b], NEWS copy)]. Only NEWS is shown, and it is the
        // widget marked isLast.
        val shown = widgets.mapNotNull { widget ->
            contents[widget.name]?.takeIf { it.isNotEmpty() }?.let { it to widget.copy() }
        }
        widgetMap.value = LinkedHashMap<Widget, List<WidgetContent>>().apply {
            // put follows the sorted order, and the LinkedHashMap keeps that order for anyone who
            // iterates widgetMap.
            orderRepository.sort(shown).forEach { (content, widget) -> put(widget, content) }
        }
        changed.value = true
    }

    private fun constant(vararg items: WidgetContent) =
        WidgetSource(MutableLiveData(items.toList())) {}

    /**
     * Maps the repository's listData. A null list stays null and so hides the widget, while
     * toContent decides what a non-null list shows.
     */
    private fun <E> list(
        repository: BaseFetchMemoryListRepository<E, *>,
        toContent: (List<E>) -> List<WidgetContent>
    ) = WidgetSource(repository.listData.map { it?.let(toContent) }) { repository.refreshIfExpired() }

    private fun <E> item(
        repository: BaseFetchMemoryRepository<E, *>,
        toContent: (E) -> List<WidgetContent>
    ) = WidgetSource(repository.itemData.map { it?.let(toContent) }) { repository.refreshIfExpired() }

    /**
     * Resolves the ForumListRepository registered under the name of the list type, for example
     * named("NEWS") for ForumListType.NEWS, and shows one item per entry.
     */
    private fun forum(type: ForumListType, toContent: (com.mitanix.component_forum.domain.entity.ForumListItem) -> WidgetContent) =
        list(get<ForumListRepository>(named(type.name))) { it.map(toContent) }

    /**
     * Null when the type has no source or its repository cannot be resolved (its feature is not
     * there), so that widget stays empty.
     */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    private fun sourceFor(type: WidgetTypeJson): WidgetSource? = try {
        // The when covers every WidgetTypeJson constant without an else branch, so a new constant
        // does not compile until it gets a branch here.
        when (type) {
            // Branches using listOf(...) wrap the whole list into one item, so the widget shows as
            // soon as the list is non-null, even when it is empty. Branches using map show one
            // item per entry and hide the widget when the list is empty.
            WidgetTypeJson.ACCESS -> list(get<AccessRepository>()) { listOf(WidgetContent.AccessItem(it)) }
            WidgetTypeJson.LICENSE_PLATE -> list(get<ParkingRepository>()) { listOf(WidgetContent.LicensePlateItem()) }
            WidgetTypeJson.NOT_SIGNED_USER -> constant(WidgetContent.NotSignedUserItem())
            WidgetTypeJson.PENDING_USER -> constant(WidgetContent.PendingUserItem())
            WidgetTypeJson.AMENITIES_EMPTY -> constant(WidgetContent.AmenitiesEmptyItem())
            WidgetTypeJson.MESSAGE -> list(get<AccessMessageRepository>()) { it.map(WidgetContent::MessageItem) }
            WidgetTypeJson.TRANSPORTS -> list(get<PublicTransportDashboardRepository>()) { it.map(WidgetContent::PublicTransportItem) }
            WidgetTypeJson.ONBOARDING -> list(get<GuidesDashboardRepository>()) { listOf(WidgetContent.OnboardingItem(it)) }
            WidgetTypeJson.ABOUT_GUIDES -> list(get<GuidesRepository>()) { listOf(WidgetContent.GuideItem(it)) }
            WidgetTypeJson.ELEVATORS -> list(get<ElevatorRepository>()) { it.map(WidgetContent::ElevatorItem) }
            WidgetTypeJson.GALLERY -> list(get<GalleryRepository>()) { listOf(WidgetContent.GalleryItem(it)) }
            // Shows one profile item while a user is present. A null user hides the widget, and
            // refresh does nothing for this source.
            WidgetTypeJson.PROFILE -> get<SignedInUserRepository>().let { repository ->
                WidgetSource(repository.liveEntity.map { user ->
                    user?.let { listOf(WidgetContent.ProfileItem(it)) }
                }) {}
            }
            // The content-block repository is resolved with this page's dashboardType as its
            // parameter.
            WidgetTypeJson.CONTENT_BLOCK -> list(get<ContentBlockListRepository> { parametersOf(dashboardType) }) {
                it.map(WidgetContent::ContentBlockItem)
            }
            // LUNCHMENU and RESTAURANTS resolve the same repository class with different parameter
            // providers. The lunch menu shows as one item, while restaurants show as one item
            // each.
            WidgetTypeJson.LUNCHMENU -> list(get<CanteenListDashboardRepository>(parameters = LunchMenuListRepositoryProvider)) {
                listOf(WidgetContent.LunchMenuItem(it))
            }
            WidgetTypeJson.RESTAURANTS -> list(get<CanteenListDashboardRepository>(parameters = RestaurantListRepositoryProvider)) {
                it.map(WidgetContent::CanteenItem)
            }
            WidgetTypeJson.POLLS -> list(get<PollListDashboardRepository>()) { listOf(WidgetContent.PollItem(it)) }
            WidgetTypeJson.COMMUNITY -> forum(ForumListType.DASHBOARD) { WidgetContent.ForumItem(it, WidgetTypeJson.COMMUNITY, it.id) }
            WidgetTypeJson.FORUM -> forum(ForumListType.POST, WidgetContent::ForumWidgetItem)
            WidgetTypeJson.NEWS -> forum(ForumListType.NEWS, WidgetContent::NewsItem)
            WidgetTypeJson.MARKET -> forum(ForumListType.MARKET, WidgetContent::MarketItem)
            WidgetTypeJson.SPECIAL_OFFERS -> forum(ForumListType.SPECIAL_OFFER, WidgetContent::SpecialOffersItem)
            WidgetTypeJson.EVENTS -> list(get<EventListDashboardRepository>()) { it.map(WidgetContent::EventItem) }
            WidgetTypeJson.RESERVATIONS_ACTIVE, WidgetTypeJson.MY_RESERVATIONS ->
                list(get<MyReservationListRepository>()) { it.map(WidgetContent::ReservationItem) }
            WidgetTypeJson.RESERVATION_PRODUCTS ->
                list(get<BuildingReservationProductListRepository>()) { it.map(WidgetContent::ReservationProductItem) }
            WidgetTypeJson.COMPANIES -> list(get<NeighboursCompaniesListRepository>(parameters = CompanyListRepositoryProvider)) {
                it.map(WidgetContent::CompanyItem)
            }
            WidgetTypeJson.METRICS -> list(get<MetricsListDashboardRepository>()) { it.map(WidgetContent::MetricsItem) }
            WidgetTypeJson.ABOUT_CONTACTS -> list(get<ContactsRepository>()) { it.map(WidgetContent::ContactItem) }
            WidgetTypeJson.ABOUT_DOCUMENTS -> list(get<DocumentsRepository>()) { it.map(WidgetContent::DocumentItem) }
            // ABOUT_APP and ABOUT_BUILDINGS read the same AboutRepository and differ only in the
            // item they build.
            WidgetTypeJson.ABOUT_APP -> item(get<AboutRepository>()) { listOf(WidgetContent.AboutAppItem(it)) }
            WidgetTypeJson.ABOUT_BUILDINGS -> item(get<AboutRepository>()) { listOf(WidgetContent.AboutBuildingItem(it)) }
            WidgetTypeJson.WHAT_NOW -> list(get<WhatNowDashboardRepository>()) { it.map(WidgetContent::WhatNowItem) }
            WidgetTypeJson.NEIGHBORHOOD_RETAILERS -> list(get<PlacesRepository>()) { it.map(WidgetContent::PlaceItem) }
            WidgetTypeJson.INVITATIONS -> list(get<MyInvitationListRepository>()) { it.map(WidgetContent::InvitationItem) }
            WidgetTypeJson.MY_INVITATIONS -> list(get<MyInvitationListRepository>()) { it.map(WidgetContent::MyInvitationItem) }
            WidgetTypeJson.PARKING_USER_RESERVATIONS ->
                list(get<ParkingUserReservationListRepository>()) { it.map(WidgetContent::ParkingReservationItem) }
            WidgetTypeJson.PARKING_COUNTS -> item(get<ParkingDashboardRepository>()) { listOf(WidgetContent.ParkingItem(it)) }
        }
    } catch (e: Exception) {
        // Any exception while resolving or wrapping a source ends here, for example Koin finding
        // no definition. The widget is then left without items.
        null
    }
}
