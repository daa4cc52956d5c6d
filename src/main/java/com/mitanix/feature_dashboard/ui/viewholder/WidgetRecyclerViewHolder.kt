/*
 * Renders one dashboard widget as a header row (title, item count, community icon, more arrow)
 * above a nested RecyclerView of its content. bind sets each optional header view from the widget
 * type and the dashboard type. Only when there is content does it call bindContent, which picks a
 * layout manager from widget.layout, attaches a new WidgetContentAdapter and restores the nested
 * list's scroll position. Positions live in widgetScrollStates, a map owned by the caller and
 * keyed by the widget type's name. It is written on every scroll and read on the next bind of the
 * same type. reset detaches the nested adapter before the holder is recycled.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.view.view.FocusLayoutManager
import com.mitanix.component_forum.data.repository.ForumWidgetViewModel
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.feature_dashboard.ui.adapter.WidgetContentAdapter
import dashboard.Widget
import dashboard.WidgetContent
import ui.extensions.setGone
import ui.extensions.setVisible
import ui.extensions.setVisibleOrGone
import org.jetbrains.anko.textColorResource
import org.koin.core.component.inject
import eu.dralania.swp.park125.R.color as ColorRes
import eu.dralania.swp.park125.R.dimen as Dimens
import eu.dralania.swp.park125.R.drawable as Icons
import eu.dralania.swp.park125.R.id as ResourceIds
import snap.GravitySnapper

/**
 * The recycled view pool and the scroll-state map come from outside, so every widget holder of the
 * outer list shares them.
 */
class WidgetRecyclerViewHolder(
    item: View,
    private val onActionClickListener: WidgetAdapter.WidgetCallbacks,
    private val outerRecycledViewPool: RecyclerView.RecycledViewPool,
    private val widgetScrollStates: MutableMap<String, Parcelable?>,
    private val dashboardType: DashboardType
) : WidgetViewHolder<WidgetContent>(item) {

    /**
     * The header views are nullable: the safe cast yields null when a widget layout lacks the id
     * or holds a different view type, and every use below goes through ?.
     */
    private val titleView: TextView? = item.findViewById<View>(ResourceIds.widgetTitle) as? TextView
    private val countView: TextView? = item.findViewById<View>(ResourceIds.widgetCount) as? TextView
    private val iconView: ImageView? = item.findViewById<View>(ResourceIds.widgetIcon) as? ImageView
    private val moreIconView: ImageView? = item.findViewById<View>(ResourceIds.widgetMore) as? ImageView
    private val recyclerView: RecyclerView = item.findViewById(ResourceIds.widgetRecycler)
    private val frameLayout: FrameLayout? = item.findViewById<View>(ResourceIds.widgetFrame) as? FrameLayout
    /**
     * Keeps the listener added by the latest bindContent, so a rebind can remove it before adding
     * its own.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private val focusLayoutManager: FocusLayoutManager = (FocusLayoutManager.Builder()).setNormalViewGap(
        item.context.resources.getDimension(Dimens.focusViewGap)
    ).setAutoSelect(true).setMaxLayerCount(1).build()

    /**
     * Configures the nested list for one widget. It sets the shared pool and a layout manager,
     * adds start-edge snapping for horizontal layouts and attaches a fresh adapter. It then
     * reapplies any saved scroll state and swaps in a scroll listener that records new positions.
     */
    private fun bindContent(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        recyclerView.apply {
            setRecycledViewPool(outerRecycledViewPool)
            // Only VERTICAL_FULL scrolls vertically and only GROUPED uses a grid; CUSTOM and every
            // other layout get a horizontal list.
            layoutManager = when (widget.layout) {
                WidgetLayoutJson.VERTICAL_FULL -> {
                    LinearLayoutManager(
                        context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                }

                WidgetLayoutJson.HORIZONTAL, WidgetLayoutJson.HORIZONTAL_FULL, WidgetLayoutJson.HORIZONTAL_SMALL -> {
                    LinearLayoutManager(
                        context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                }

                WidgetLayoutJson.GROUPED -> {
                    // For example, three items give two columns, while a single item gets one
                    // column spanning the full width.
                    GridLayoutManager(context, if (data.size > 1) 2 else 1)
                }

                WidgetLayoutJson.CUSTOM -> {
                    LinearLayoutManager(
                        context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                }

                else -> {
                    LinearLayoutManager(
                        context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                }
            }

            // Horizontal lists snap their items to the start edge
            if (widget.layout in listOf(
                    WidgetLayoutJson.HORIZONTAL,
                    WidgetLayoutJson.HORIZONTAL_FULL,
                    WidgetLayoutJson.HORIZONTAL_SMALL
                )
            ) {
                GravitySnapper(Gravity.START).attachTo(recyclerView)
            }

            // Builds a new adapter on every bind and submits the data before attaching it, so the
            // saved state below is applied to a list that already has its items.
            val adapter = WidgetContentAdapter(
                widget,
                onHeaderClickListener = onHeaderClickListener,
                onActionClickListener = onActionClickListener
            )
            adapter.submitList(data)
            this.adapter = adapter
            // Restore scroll state
            widgetScrollStates[widget.name.name]?.let { savedState ->
                layoutManager?.onRestoreInstanceState(savedState)
            }

            // Save scroll state on scroll, with this bind's listener in place of the last one
            scrollListener?.let { removeOnScrollListener(it) }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Reads the holder's current layout manager at scroll time instead of
                    // capturing one. GridLayoutManager extends LinearLayoutManager, so the second
                    // cast also covers grids.
                    val layoutManager = this@WidgetRecyclerViewHolder.recyclerView.layoutManager
                    val scrollState =
                        (layoutManager as? FocusLayoutManager ?: layoutManager as? LinearLayoutManager)?.onSaveInstanceState()
                    // Stored under the same key the restore step reads; a null state leaves any
                    // earlier entry untouched.
                    scrollState?.let { widgetScrollStates[widget.name.name] = it }
                }
            }.also { scrollListener = it })
        }
    }

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        // Koin's inject is lazy, so the view model is first resolved when the icon block reads it.
        val forumWidgetViewModel by inject<ForumWidgetViewModel>()
        // A widget type without a name resource counts as not "all", and its title is hidden.
        val isAllWidget = widget.name.nameResId != null
        // True only for invitations, active reservations and parking reservations shown on the
        // profile dashboard; it drives the wide title padding and the count view.
        val isProfile = isAllWidget && widget.name in listOf(
            WidgetTypeJson.INVITATIONS,
            WidgetTypeJson.RESERVATIONS_ACTIVE,
            WidgetTypeJson.PARKING_USER_RESERVATIONS
        ) && dashboardType == DashboardType.PROFILE

        titleView?.apply {
            text = widget.name.nameResId?.let { resId ->
                itemView.context.getString(resId)
            }
            isClickable = widget.name.isHeaderClickable
            setVisibleOrGone(this, isAllWidget)
            val titleHorizontalExtraSpaceResId = if (isProfile) {
                Dimens.widgetTitlePaddingWide
            } else {
                Dimens.widgetTitlePadding
            }

            // Replaces only the start padding and keeps the current top, end and bottom values.
            setPadding(
                context.resources.getDimension(titleHorizontalExtraSpaceResId).toInt(),
                paddingTop,
                paddingEnd,
                paddingBottom
            )

            if (widget.name.isHeaderClickable) {
                setOnClickListener {
                    onHeaderClick(
                        onHeaderClickListener,
                        widget,
                        data,
                        it
                    )
                }
            } else {
                // Non-clickable headers get the disabled title color and no click listener.
                textColorResource = ColorRes.widgetTitleDisabled
            }
        }

        countView?.apply {
            setVisibleOrGone(this, isProfile)
            // Shows the number of content entries, e.g. "3" for three items.
            text = data.size.toString()
        }

        iconView?.apply {
            // Needs a COMMUNITY or FORUM widget, the forum setting flag equal to true and a
            // signed-in user; the non-short-circuit and evaluates all three.
            val showCommunityIcon =
                (widget.name in listOf(WidgetTypeJson.COMMUNITY, WidgetTypeJson.FORUM)) and
                        (forumWidgetViewModel.settingsLiveData.value?.baseModuleThreeEnabled == true) and
                        forumWidgetViewModel.isSignedIn
            // The flag is checked again, so iconData is non-null exactly when showCommunityIcon is
            // true.
            val iconData = if ((forumWidgetViewModel.settingsLiveData.value?.baseModuleThreeEnabled == true) and showCommunityIcon) {
                Icons.icCommunity to { onActionClickListener.onCommunityClick() }
            } else {
                null
            }

            iconData?.let { iconData ->
                val (drawableRes, onClickListener) = iconData
                setImageResource(drawableRes.toInt())
                setOnClickListener {
                    onActionClick(onClickEvent = onClickListener, view = it)
                }
                setVisible()
            }

            // Without icon data the view is hidden, so a recycled holder drops the previous
            // widget's icon.
            if (iconData == null) {
                setGone()
            }
        }

        moreIconView?.apply {
            // The listener is set only when the type has a more item; otherwise the arrow is
            // hidden below.
            if (widget.name.hasMoreItem) {
                setOnClickListener { onMoreClick(onHeaderClickListener, widget, it) }
            }

            visibility = widget.name.hasMoreItem.let { hasMoreItems ->
                if (hasMoreItems) View.VISIBLE else View.GONE
            }
        }

        // An empty list hides the nested list without touching its adapter.
        if (data.isNotEmpty()) {
            recyclerView.setVisible()
            bindContent(widget, data, onHeaderClickListener)
        } else {
            recyclerView.setGone()
        }
    }

    private fun onMoreClick(
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
        widget: Widget,
        view: View
    ) {
        // The more arrow always reports id 0 for the widget type.
        onHeaderClickListener.invoke(widget.name, 0L)
    }

    private fun onHeaderClick(
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
        widget: Widget,
        data: List<WidgetContent>,
        view: View
    ) {
        // Passes the id of the last content entry, or null when the list is empty.
        onHeaderClickListener.invoke(widget.name, data.lastOrNull()?.id)
    }

    private fun onActionClick(onClickEvent: () -> Unit, view: View) {
        onClickEvent()
    }

    /**
     * Dropping the adapter releases the nested list's items when the holder is recycled; the
     * scroll listener stays until the next bindContent replaces it.
     */
    override fun reset() {
        recyclerView.adapter = null
    }
}
