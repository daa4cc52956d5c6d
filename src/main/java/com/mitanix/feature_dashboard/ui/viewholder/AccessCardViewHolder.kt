/*
 * Binds the access-card widget: a header with an optional count above a horizontally paged list of
 * cards, whose pages are shifted, scaled and faded by a shared page transformer. Paging state and
 * the dots indicator come from BaseViewPagerWidgetViewHolder, and bind calls super.bind before it
 * styles the header. Card actions go through ForwardingActionListener, which passes most calls
 * straight on but turns an add-page tap into a page change when that page is not yet showing. The
 * companion's setup is public, so a pager outside this widget can get the same transform and
 * spacing.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import androidx.navigation.fragment.FragmentNavigator
import android.graphics.Rect
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.AccessCardWidgetPagerAdapter
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import dashboard.Widget
import dashboard.WidgetContent
import eu.dralania.sharryaccess.domain.entity.CardProvider
import kotlin.math.abs
import eu.dralania.swp.park125.R.dimen as Dimens
import eu.dralania.swp.park125.R.id as ResourceIds
import ui.extensions.setGone
import ui.extensions.setVisibleOrGone

internal class AccessCardViewHolder(
    item: View,
    onActionClickListener: WidgetAdapter.WidgetCallbacks,
    widgetScrollStates: MutableMap<String, Parcelable?>,
    private val dashboardType: DashboardType
) : BaseViewPagerWidgetViewHolder<WidgetContent.AccessItem>(item, widgetScrollStates) {
    private val headerView = item.findViewById<TextView>(ResourceIds.txtWidgetHeader)
    private val countView = item.findViewById<TextView>(ResourceIds.txtWidgetCount)
    override val viewPager = item.findViewById<ViewPager2>(ResourceIds.accessCardPager)
    override val dotsIndicator = item.findViewById<SwpWormDotsIndicator>(ResourceIds.dotsIndicator)

    override val widgetType = WidgetTypeJson.ACCESS

    /**
     * The adapter is built at construction with the holder itself, so onAddPageClick can read and
     * move viewPager.
     */
    override val adapter = AccessCardWidgetPagerAdapter(
        widgetType,
        ForwardingActionListener(
            onActionClickListener,
            this
        )
    )

    companion object {
        // Position is the page's offset from the centre, measured in pages. At 0.5 the page shifts
        // left by half of widgetPageOffset, scaleY is 0.925 and alpha is 1.0. At 1.0 it shifts by
        // the full offset, scaleY is 0.85 and alpha is 0.5. At -1 the page shifts right instead.
        private fun applyPageTransform(page: View, position: Float) {
            page.translationX = page.context.resources.getDimension(Dimens.widgetPageOffset) * -1 * position
            page.scaleY = 1 - (0.15f * abs(position))

            // Fade out moving pages somewhere about halfway through the movement.
            page.alpha = 1 - abs(position) + 0.5f
        }

        /** Gives a card pager outside a widget (the home header's) the same page layout as the widget's. */
        fun attachIndicator(viewPager: ViewPager2) = viewPager.setup()

        fun ViewPager2.setup() {
            with(this) {
                // Keeps one page on each side laid out, so the neighbouring cards stay visible
                // beside the current one.
                offscreenPageLimit = 1
                setPageTransformer { page, position ->
                    applyPageTransform(page, position)
                }

                // Remove all item decorations
                while (itemDecorationCount > 0) {
                    removeItemDecorationAt(0)
                }

                // Earlier decorations are cleared first because bind calls setup on every rebind
                // with more than one card; without this the spacing would stack.
                addItemDecoration(
                    PageSpacingDecoration(
                        this
                    )
                )
            }
        }
    }

    override fun bind(
        widget: Widget,
        data: List<WidgetContent.AccessItem>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        super.bind(widget, data, onHeaderClickListener)

        // With no header string resource, the whole header block is skipped, including the
        // padding, the count and the hiding.
        widget.name.nameResId?.let {
            headerView.setText(it)

            if (widget.name.isHeaderClickable) {
                headerView.setOnClickListener { onHeaderClick(onHeaderClickListener, widget, it) }
            }

            // This is true only on the profile dashboard outside the alternative layout; it picks
            // the profile start padding and shows the count.
            val isProfileLayout = dashboardType == DashboardType.PROFILE && !BuildingConfig.isAlternativeLayout()

            val paddingStart =
                if (isProfileLayout) Dimens.widgetHeaderPaddingProfile else Dimens.widgetHeaderPaddingDefault

            headerView.setPadding(
                headerView.context.resources.getDimension(paddingStart).toInt(),
                headerView.paddingTop,
                headerView.paddingEnd,
                headerView.paddingBottom
            )

            countView.setVisibleOrGone(isProfileLayout)
            // The count is the first item's listSize; with empty data it becomes null and the view
            // shows no text.
            countView.text = (data.firstOrNull() as WidgetContent.ListContent?)?.listSize?.toString()

            // This runs after the setup above, so in the alternative main-board layout the header
            // is configured and then hidden.
            if (BuildingConfig.isAlternativeLayout() && dashboardType == DashboardType.MAINBOARD) {
                headerView.setGone()
            }
        }

        // The transform and spacing are applied only for two or more cards; a single card, or
        // missing data (treated as 0), leaves the pager as it is.
        with((data.firstOrNull() as WidgetContent.ListContent?)?.listSize ?: 0) {
            if (this > 1) viewPager.setup()
        }
    }

    /**
     * Puts the spacing on both sides of every page, so two adjacent pages end up twice
     * widgetPageSpacing apart.
     */
    private class PageSpacingDecoration(viewPager: ViewPager2) : RecyclerView.ItemDecoration() {
        private val spacing = viewPager.context.resources.getDimension(Dimens.widgetPageSpacing).toInt()

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = spacing
            outRect.right = spacing
        }
    }

    private class ForwardingActionListener(
        private val callbacks: WidgetAdapter.WidgetCallbacks,
        private val holder: AccessCardViewHolder
    ) : WidgetAdapter.WidgetCallbacks() {
        override fun onAddClick() {
            callbacks.onAddClick()
        }

        override fun onCardClick(accessCardProvider: CardProvider, listExtras: FragmentNavigator.Extras?) {
            callbacks.onCardClick(accessCardProvider, listExtras)
        }

        override fun onCardProviderSelected(accessCardProvider: CardProvider) {
            callbacks.onCardProviderSelected(accessCardProvider)
        }

        override fun onOpenPlaceMapClick() {
            callbacks.onOpenPlaceMapClick()
        }

        override fun onPlasticCardClick(accessCardProvider: CardProvider, listExtras: FragmentNavigator.Extras?) {
            callbacks.onPlasticCardClick(accessCardProvider, listExtras)
        }

        /**
         * Example: while page 0 is showing, tapping add on page 2 only scrolls to page 2; a second
         * tap there runs the callback.
         */
        override fun onAddPageClick(position: Int, callback: () -> Unit) {
            if (holder.viewPager.currentItem != position) {
                holder.viewPager.currentItem = position
            } else {
                callback()
            }
        }
    }

    private fun onHeaderClick(
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
        widget: Widget,
        view: View
    ) {
        // Reports the widget's own type, and the id is always null.
        onHeaderClickListener(widget.name, null)
    }
}
