/*
 * Shows the items of one dashboard widget in a RecyclerView and routes taps on them to navigation.
 * submitList may add a trailing MoreItem. getItemViewType maps that entry to Int.MIN_VALUE and
 * every other item to its widget type ordinal, and onCreateViewHolder turns that number back into
 * a view holder and layout. onBindViewHolder resizes the item's card for the widget's layout, then
 * binds one item at a time. Taps reach onItemTranslateClickListener through
 * clickWithSharedCallback, which opens screens either through the Koin-injected DashboardActions
 * or through the WidgetCallbacks passed in.
 */
package com.mitanix.feature_dashboard.ui.adapter

import app.dashboard.actions.DashboardActions
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.ui.view.ClickableListAdapter
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.viewholder.AboutBuildingViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.CompanyWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.RetailerWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.EmptyWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.EventWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ForumWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ReservationWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.CanteenWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.InvitationWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.WhatNowWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.WidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.MetricsViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.EmptyViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ContactWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ContentBlockWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ParkingReservationViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.OccupancyWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.DocumentWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ReservationProductViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.WidgetActionViewHolder
import dashboard.Widget
import dashboard.WidgetContent
import org.jetbrains.anko.dip
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import eu.dralania.swp.park125.R.dimen as Dimens
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ResourceIds
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.base.device.extension.whenNotNull

/**
 * The widget is fixed for the adapter's lifetime, so its layout, name and isLast flag shape every
 * list this instance shows.
 */
class WidgetContentAdapter internal constructor(
    private val widget: Widget,
    val onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
    val onActionClickListener: WidgetAdapter.WidgetCallbacks
) : ClickableListAdapter<WidgetContent, WidgetViewHolder<*>>(ItemDiffCallback), KoinComponent {

    /**
     * Uses the widget type's name, so each widget on the dashboard reports its own name here.
     */
    override val transitionName: String?
        get() = widgetName
    /**
     * The getter builds a new lambda on each read and drops null items before forwarding. The
     * setter ignores any assigned value, so routing always goes through
     * onItemTranslateClickListener.
     */
    override var clickWithSharedCallback: ((WidgetContent?, String?, Int, FragmentNavigator.Extras?) -> Unit)?
        get() = { item, name, position, extras -> item?.let { onItemTranslateClickListener(it, name, position, extras) } }
        set(_) {}
    /**
     * These four view ids from sectionIds are returned for shared element transitions. The getter
     * reads the list at call time, so declaring sectionIds later in the class does not matter.
     */
    override val sharedElementIds: List<Int>
        get() = sectionIds

    companion object {}

    private val sectionIds = listOf(
        ResourceIds.transitionImage,
        ResourceIds.transitionTitle,
        ResourceIds.transitionDate,
        ResourceIds.transitionSubtitle
    )

    /**
     * widget.name is an enum-like value whose name string becomes the transition name.
     */
    private val widgetName = widget.name.name

    /**
     * Injected by Koin through the delegate, so the service is resolved when first used rather
     * than at construction.
     */
    private val lazyService: DashboardActions by inject()
    /**
     * Works on a mutable copy, so the caller's list is never changed.
     */
    override fun submitList(list: List<WidgetContent>?) {
        val finalList = list?.toMutableList()
        if (finalList != null) {
            // Only the first item's widget type decides whether a MoreItem is added, and an empty
            // list gets none. For a GROUPED widget, a single item gets no MoreItem, while two
            // items become three entries.
            finalList.firstOrNull()?.let { itemVal ->
                // Append a "more" entry unless the layout already shows everything
                if (itemVal.widgetType.hasMoreItem &&
                    widget.isLast.not() &&
                    widget.layout != WidgetLayoutJson.VERTICAL_FULL &&
                    (widget.layout != WidgetLayoutJson.GROUPED || finalList.size > 1)
                ) {
                    // The MoreItem carries the widget type, so a tap on it can open the full list
                    // for that type.
                    finalList.add(WidgetContent.MoreItem(itemVal.widgetType))
                }
            }
        }
        // A null list is passed through unchanged and clears the adapter.
        super.submitList(finalList)
    }

    /**
     * The base class binds first, then the card is resized and the item is bound to its holder.
     */
    override fun onBindViewHolder(holder: WidgetViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Holders whose view has no widgetCard, or whose widgetCard is not a MaterialCardView, are
        // left at their layout size.
        val mcv = holder.itemView.findViewById<View>(ResourceIds.widgetCard) as? MaterialCardView
        mcv?.let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            // EmptyViewHolder is only created for the MoreItem. It is sized to match its siblings:
            // in GROUPED layouts its height comes from the widget's preferred height in dp, and in
            // horizontal layouts it gets the fixed item width.
            if (holder is EmptyViewHolder) {
                when (widget.layout) {
                    WidgetLayoutJson.GROUPED ->
                        params.height = holder.itemView.context.dip(widget.name.preferredHeight)
                    WidgetLayoutJson.HORIZONTAL ->
                        params.width = holder.itemView.resources.getDimensionPixelSize(Dimens.horizontalItemWidth)
                    WidgetLayoutJson.HORIZONTAL_SMALL ->
                        params.width = holder.itemView.resources.getDimensionPixelSize(Dimens.horizontalSmallItemWidth)
                    else -> {
                    }
                }
            } else if (itemCount != 1) {
                // Only reached when itemCount, which includes any MoreItem, is not 1, so a lone
                // item keeps the width from its layout file and can fill the row.
                if (widget.layout == WidgetLayoutJson.HORIZONTAL) params.width =
                    holder.itemView.resources.getDimensionPixelSize(Dimens.horizontalItemWidth)
                else if (widget.layout == WidgetLayoutJson.HORIZONTAL_SMALL) params.width =
                    holder.itemView.resources.getDimensionPixelSize(Dimens.horizontalSmallItemWidth)
            }

            // Assigning the params back is what makes the view apply the new size.
            it.layoutParams = params
        }
        // The holder is created for this item's view type, so the cast matches the content type.
        // Each holder receives a one-element list and the header click callback.
        @Suppress("UNCHECKED_CAST")
        (holder as WidgetViewHolder<WidgetContent>).bind(widget, listOf(getItem(position)), onHeaderClickListener)
    }

    /**
     * The Int.MIN_VALUE check must come first, because indexing WidgetTypeJson.values() with it
     * would throw.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder<*> {
        return if (viewType == Int.MIN_VALUE) {
            EmptyViewHolder(inflate(parent, LayoutIds.itemWidgetMore))
        } else
            when (WidgetTypeJson.values()[viewType]) {

                // These five content types share the forum layout and holder.
                WidgetTypeJson.COMMUNITY, WidgetTypeJson.FORUM, WidgetTypeJson.NEWS,
                WidgetTypeJson.MARKET, WidgetTypeJson.SPECIAL_OFFERS ->
                    ForumWidgetViewHolder(inflate(parent, LayoutIds.itemWidgetForum))

                WidgetTypeJson.EVENTS ->
                    EventWidgetViewHolder(inflate(parent, LayoutIds.itemWidgetEvent))

                WidgetTypeJson.RESERVATIONS_ACTIVE ->
                    ReservationWidgetViewHolder(inflate(parent, LayoutIds.itemWidgetReservation))

                WidgetTypeJson.RESERVATION_PRODUCTS ->
                    ReservationProductViewHolder(inflate(parent, LayoutIds.itemWidgetReservationProduct))
                WidgetTypeJson.COMPANIES ->
                    CompanyWidgetViewHolder(inflate(parent, LayoutIds.itemWidgetCompany))
                WidgetTypeJson.METRICS ->
                    MetricsViewHolder(inflate(parent, LayoutIds.itemWidgetMetrics))
                WidgetTypeJson.ABOUT_CONTACTS ->
                    ContactWidgetViewHolder(inflate(parent, LayoutIds.itemWidgetContacts), onActionClickListener)
                // ABOUT_APP and ABOUT_DOCUMENTS use layouts built for data binding, so they are
                // inflated through inflateRoot.
                WidgetTypeJson.ABOUT_APP ->
                    WidgetActionViewHolder(
                        inflateRoot(parent, LayoutIds.itemWidgetAboutApp),
                        onActionClickListener
                    )
                WidgetTypeJson.ABOUT_DOCUMENTS ->
                    DocumentWidgetViewHolder(
                        inflateRoot(parent, LayoutIds.itemWidgetDocuments),
                        onActionClickListener
                    )
                WidgetTypeJson.WHAT_NOW ->
                    WhatNowWidgetViewHolder(inflate(parent, LayoutIds.itemWidgetWhatNow))
                WidgetTypeJson.RESTAURANTS ->
                    CanteenWidgetViewHolder(inflate(parent, LayoutIds.itemWidgetRestaurant))
                WidgetTypeJson.NEIGHBORHOOD_RETAILERS ->
                    RetailerWidgetViewHolder(inflate(parent, LayoutIds.itemWidgetRetailer))
                WidgetTypeJson.INVITATIONS ->
                    InvitationWidgetViewHolder(inflate(parent, LayoutIds.itemWidgetInvitation))

                WidgetTypeJson.PARKING_USER_RESERVATIONS ->
                    ParkingReservationViewHolder(inflate(parent, LayoutIds.itemWidgetParkingReservation))
                WidgetTypeJson.PARKING_COUNTS ->
                    OccupancyWidgetViewHolder(inflate(parent, LayoutIds.itemWidgetParkingCounts))
                WidgetTypeJson.ABOUT_BUILDINGS ->
                    AboutBuildingViewHolder(inflate(parent, LayoutIds.itemWidgetBuilding), onActionClickListener)
                // Any widget type not listed here gets an EmptyWidgetViewHolder wrapped around a
                // bare View.
                WidgetTypeJson.CONTENT_BLOCK ->
                    ContentBlockWidgetViewHolder(inflate(parent, LayoutIds.itemWidgetContentBlock))
                else ->
                    EmptyWidgetViewHolder(View(parent.context))
            }
    }

    // The "more" entry uses Int.MIN_VALUE, every other item its widget type ordinal
    override fun getItemViewType(position: Int): Int {
        // The value returned here is exactly what onCreateViewHolder decodes, so the two methods
        // must keep the same mapping.
        return getItem(position).let {
            if (it is WidgetContent.MoreItem)
                Int.MIN_VALUE
            else it.widgetType.ordinal
        }
    }

    /**
     * Items count as the same entry when their ids match, and as unchanged when equals holds.
     * Equality therefore depends on how WidgetContent implements equals.
     */
    object ItemDiffCallback : DiffUtil.ItemCallback<WidgetContent>() {
        override fun areItemsTheSame(oldItem: WidgetContent, newItem: WidgetContent): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * The lint warning is suppressed because equality is checked on the abstract WidgetContent
         * type.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: WidgetContent, newItem: WidgetContent): Boolean {
            return oldItem == newItem
        }

    }

    /**
     * Each branch casts the item to the subclass that matches its widget type. An item whose
     * widgetType disagrees with its class makes the cast throw.
     */
    private val onItemTranslateClickListener: (WidgetContent, String?, Int, FragmentNavigator.Extras?) -> Unit = { widgetContent, listName, position, extras ->
        if (widgetContent is WidgetContent.MoreItem) {
            // A tap on the MoreItem is handled like a tap on the widget header, with no item id.
            onHeaderClickListener(widgetContent.moreItemWidgetType, null)
        } else
            when (widgetContent.widgetType) {

                // The open call is guarded by whenNotNull on the item's type and id.
                WidgetTypeJson.COMMUNITY, WidgetTypeJson.NEWS,
                WidgetTypeJson.FORUM,
                WidgetTypeJson.MARKET,
                WidgetTypeJson.SPECIAL_OFFERS ->
                    (widgetContent as WidgetContent.ForumItem).value.let { author ->
                        whenNotNull(author.itemType, author.itemId) { safeItemType, safeItemId ->
                            lazyService.openForumItem(safeItemType, safeItemId, listName, position, extras)
                        }
                    }
                // Event items open through openPlace using the event's id.
                WidgetTypeJson.EVENTS ->
                    (widgetContent as WidgetContent.EventItem).value.let {
                        lazyService.openPlace(it.id, listName, position, extras)
                    }
                // Active reservations go to the host callbacks with the whole reservation value,
                // not only its id.
                WidgetTypeJson.RESERVATIONS_ACTIVE ->
                    (widgetContent as WidgetContent.ReservationItem).value.let {
                        onActionClickListener.onReservationClick(it, listName, position, extras)
                    }
                // Reservation products open their detail screen through the injected service,
                // keyed by product id.
                WidgetTypeJson.RESERVATION_PRODUCTS ->
                    (widgetContent as WidgetContent.ReservationProductItem).value.let {
                        lazyService.openProductDetail(it.id, listName, position, extras)
                    }

                // Metrics items open through the injected service, keyed by the item's id.
                WidgetTypeJson.METRICS ->
                    (widgetContent as WidgetContent.MetricsItem).value.let {
                        lazyService.openMetrics(it.id, listName, position, extras)
                    }
                // Companies go to the host's card details callback with the company id.
                WidgetTypeJson.COMPANIES ->
                    (widgetContent as WidgetContent.CompanyItem).value.let {
                        onActionClickListener.onCardDetailsClick(it.id, listName, position, extras)
                    }

                // Unlike the other branches, this callback gets only the value, without list name,
                // position or transition extras.
                WidgetTypeJson.WHAT_NOW ->
                    (widgetContent as WidgetContent.WhatNowItem).value.let {
                        onActionClickListener.onWhatNowClick(it)
                    }
                // Restaurant items open the canteen detail screen through the injected service.
                WidgetTypeJson.RESTAURANTS ->
                    (widgetContent as WidgetContent.CanteenItem).value.let {
                        lazyService.actionFromDashboardToCanteenDetail(it.id, listName, position, extras)
                    }
                // Neighborhood retailers are PlaceItem values, passed to the host by id.
                WidgetTypeJson.NEIGHBORHOOD_RETAILERS ->
                    (widgetContent as WidgetContent.PlaceItem).value.let {
                        onActionClickListener.onPlaceClick(it.id, listName, position, extras)
                    }
                // Invitations pass the whole invitation value to the host callbacks.
                WidgetTypeJson.INVITATIONS ->
                    (widgetContent as WidgetContent.InvitationItem).value.let {
                        onActionClickListener.onInvitationClick(it, listName, position, extras)
                    }

                // Parking reservations pass the whole value to the host. Types not listed here,
                // such as the ABOUT types, PARKING_COUNTS and CONTENT_BLOCK, fall to the else
                // branch and do nothing on tap.
                WidgetTypeJson.PARKING_USER_RESERVATIONS ->
                    (widgetContent as WidgetContent.ParkingReservationItem).value.let {
                        onActionClickListener.onParkingReservationClick(it, listName, position, extras)
                    }
                else -> {
                }
            }
    }

    // Inflates through data binding and returns the binding's root view
    private fun inflateRoot(parent: ViewGroup, layoutResId: Int): View {
        // The inflater is taken from the parent's context, so the host's theme applies.
        val context = parent.context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because RecyclerView attaches item views itself.
        return DataBindingUtil.inflate<ViewDataBinding?>(inflater, layoutResId, parent, false).root
    }

    /**
     * Plain inflation for layouts that need no binding object, again without attaching to the
     * parent.
     */
    private fun inflate(parent: ViewGroup, layoutResId: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
    }
}
