package com.mitanix.component_canteen.ui.adapter

import android.animation.ValueAnimator
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.getCurrencyFormat
import com.mitanix.component_canteen.R
import com.mitanix.component_canteen.domain.entity.LunchMenu
import com.mitanix.component_gallery.ui.adapter.ThumbnailGalleryAdapter
import ui.extensions.setInvisible
import ui.extensions.setVisible
import ui.extensions.setVisibleOrInvisible
import java.text.NumberFormat

/**
 * Adapter for displaying the list of lunch menus within a day.
 * Supports expand/collapse functionality (only one expanded at a time).
 *
 * @property onClickShowMoreListener Callback when the header of a menu item is clicked
 * @property onClickPhotoListener Callback when a photo in the gallery is clicked
 * @property onClickAddPhotoListener Callback when the "add photo" divider is clicked
 * @property onClickRedirectToCanteenDetail Callback when the "show more canteens" item is clicked
 * @property listItemLimit Maximum number of items to show before displaying a "show more" indicator
 */
internal class LunchMenuAdapter(
    private val onClickShowMoreListener: (menuId: Long) -> Unit,
    private val onClickPhotoListener: (LunchMenu, Image) -> Unit,
    private val onClickAddPhotoListener: (LunchMenu) -> Unit,
    private val onClickRedirectToCanteenDetail: () -> Unit,
    private val listItemLimit: Int?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var lunchMenus: List<LunchMenu> = emptyList()
    // Only one menu can be expanded at a time
    private var selectedMenuId: Long = -1L

    private val numberFormat: NumberFormat = getCurrencyFormat()

    // Animation parameters for expand/collapse transition
    private var animationDuration = 400L
    private var collapsedArrowRotation = -180
    private var expandedHeight: Int = dpToPx(180)

    // Strings per menu ID, handed to the photo gallery of the expanded menu
    private var ingredientsByMenuId: Map<Long, List<String>> = emptyMap()

    /**
     * Replaces the lunch menus and the expanded menu, refreshing the affected items.
     *
     * @param lunchMenus New list of lunch menus
     * @param newExpandedMenuId ID of the menu to expand (-1 to collapse all)
     */
    fun updateLunchMenus(lunchMenus: List<LunchMenu>, newExpandedMenuId: Long) {
        if (this.lunchMenus.isNotEmpty() && this.lunchMenus == lunchMenus) {
            // Update only the affected items for smooth animation
            val previousPosition = this.lunchMenus.indexOfFirst { it.id == newExpandedMenuId }
            // Both positions are looked up in the old list before it is replaced, so the item
            // being expanded and the one previously expanded are both rebound and can animate
            // between states.
            val newPosition = this.lunchMenus.indexOfFirst { it.id == selectedMenuId }
            this.lunchMenus = lunchMenus
            selectedMenuId = newExpandedMenuId
            if (previousPosition >= 0) notifyItemChanged(previousPosition)
            if (newPosition >= 0) notifyItemChanged(newPosition)
        } else {
            this.lunchMenus = lunchMenus
            selectedMenuId = newExpandedMenuId
            // On the first load, or when the items or their count differ, there are no matching
            // earlier positions to refresh, so the whole list is rebound.
            notifyDataSetChanged()
        }
    }

    /**
     * Updates the strings passed to the photo gallery per menu.
     *
     * @param newIngredients Map of menu ID to strings
     */
    fun updateIngredients(newIngredients: Map<Long, List<String>>) {
        this.ingredientsByMenuId = newIngredients

        // Notify changes only for menus contained in the new map
        for ((id, _) in newIngredients) {
            val productMenu = this.lunchMenus.find { id == it.id }
            if (productMenu != null) {
                notifyItemChanged(this.lunchMenus.indexOf(productMenu))
            }
        }
    }

    /**
     * CARD EXPAND ANIMATION
     */

    /**
     * Animates the expand/collapse transition using a value animator.
     */
    private fun runLayoutAnimator(fromValue: Float, toValue: Float, menuViewHolder: MenuViewHolder) {
        ValueAnimator.ofFloat(fromValue, toValue).apply {
            duration = animationDuration
            interpolator = AccelerateInterpolator()
            addUpdateListener { valueAnimator ->
                applyAnimationFrame(menuViewHolder, valueAnimator)
            }
            start()
        }
    }

    /**
     * Applies a single animation frame to the menu card.
     */
    private fun applyAnimationFrame(menuViewHolder: MenuViewHolder, valueAnimator: ValueAnimator) {
        val animValue = valueAnimator.animatedValue as Float
        // Update expandable content height
        menuViewHolder.expandableContent.updateLayoutParams<ViewGroup.LayoutParams> {
            // The content height scales linearly with the animated fraction. For example, with
            // 180dp at density 2.0 (360px), a fraction of 0.5 gives 180px.
            height = (expandedHeight * animValue).toInt()
        }
        // Rotate expand/collapse arrow
        val icon = menuViewHolder.headerLayout.findViewById<AppCompatImageView>(R.id.expand_icon)
        // The arrow rotates from 0 degrees when collapsed to -180 degrees when fully expanded.
        icon.rotation = collapsedArrowRotation * animValue
    }

    /**
     * Starts the expand/collapse animation for a menu card.
     */
    private fun startLayoutChangeAnimation(menuViewHolder: MenuViewHolder, fromValue: Float, toValue: Float) {
        // Deferring to the view's message queue lets the current bind pass finish before the
        // animator starts changing layout params.
        menuViewHolder.expandableLayout.post {
            runLayoutAnimator(fromValue, toValue, menuViewHolder)
        }
    }

    /**
     * Expands a menu card: sets up the photo gallery and plays animation.
     */
    private fun expandLayout(menuViewHolder: MenuViewHolder, lunchMenu: LunchMenu) {
        menuViewHolder.titleView.maxLines = 3
        menuViewHolder.photoList.setVisibleOrInvisible(!lunchMenu.images.isNullOrEmpty())
        val photoList = menuViewHolder.photoList
        val currentLunchMenu = lunchMenu
        photoList.apply {
            setHasFixedSize(true)
            // The gallery takes the strings stored for this menu, or an empty list if the menu has
            // none yet.
            adapter = ThumbnailGalleryAdapter(this@LunchMenuAdapter.ingredientsByMenuId[currentLunchMenu.id].orEmpty(), { image ->
                this@LunchMenuAdapter.onClickPhotoListener.invoke(lunchMenu, image)
            }).apply {
                submitList(lunchMenu.images)
            }
        }
        // The animation only plays when the content is fully collapsed, so rebinding an already
        // expanded item does not replay it.
        if (menuViewHolder.expandableContent.height == 0) {
            startLayoutChangeAnimation(menuViewHolder, 0f, 1f)
        }
    }

    /**
     * Collapses a menu card: removes photo adapter and plays collapse animation.
     */
    private fun collapseLayout(menuViewHolder: MenuViewHolder) {
        // Dropping the gallery adapter releases the thumbnail list while the card is collapsed. A
        // fresh adapter is built on the next expand.
        menuViewHolder.photoList.adapter = null
        menuViewHolder.photoList.setInvisible()
        menuViewHolder.titleView.maxLines = 1
        // The collapse animation only plays when the content has height, so rebinding an already
        // collapsed item does not replay it.
        if (menuViewHolder.expandableContent.height > 0) {
            startLayoutChangeAnimation(menuViewHolder, 1f, 0f)
        }
    }

    /**
     * Binds data to ViewHolders based on item type and content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_REDIRECTION_HEADER -> {
                val moreViewHolder = holder as MoreViewHolder
                moreViewHolder.countView.text = moreViewHolder.countView.context
                    .getString(R.string.canteen_lunch_header_redirection_count_label, lunchMenus.size - (listItemLimit ?: 0))
                moreViewHolder.itemView.setOnClickListener { onRedirectClick(it) }
            }

            else -> {
                val lunchMenu = lunchMenus[position]
                val menuViewHolder = holder as MenuViewHolder
                // Bind menu data
                menuViewHolder.titleView.text = lunchMenu.name
                menuViewHolder.descriptionView.text = lunchMenu.annotation
                menuViewHolder.descriptionView.setVisible()
                // A null price leaves the price text empty.
                menuViewHolder.priceView.text = lunchMenu.price?.let { numberFormat.format(it.toDouble()) }
                // Set item click listeners
                menuViewHolder.apply {
                    dividerView.setOnClickListener { onAddPhotoClick(lunchMenu, it) }
                    headerLayout.setOnClickListener { onShowMoreClick(lunchMenu, it) }
                }
                // Handle expand/collapse state
                when {
                    selectedMenuId == lunchMenu.id -> expandLayout(menuViewHolder, lunchMenu)
                    selectedMenuId != lunchMenu.id -> collapseLayout(menuViewHolder)
                }
            }
        }
    }

    override fun getItemCount() = listItemLimit?.let { limit ->
        if (lunchMenus.size > limit) {
            limit + 1 // Extra item for "show more canteens" card
        } else {
            lunchMenus.size
        }
    } ?: lunchMenus.size

    /**
     * The redirect card sits at the index equal to the limit. For example, with a limit of 3 and 5
     * menus, the item count is 4 and position 3 is the card. When there are no more menus than the
     * limit, that position is never reached.
     */
    override fun getItemViewType(position: Int) = when (listItemLimit) {
        position -> VIEW_TYPE_REDIRECTION_HEADER
        else -> VIEW_TYPE_CONTENT
    }

    /**
     * ViewHolder for the "show more canteens" item shown when list is limited.
     */
    class MoreViewHolder(view: ViewGroup) : RecyclerView.ViewHolder(view) {
        val countView: TextView = view.findViewById(R.id.title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        VIEW_TYPE_REDIRECTION_HEADER -> {
            MoreViewHolder(
                (LayoutInflater.from(parent.context).inflate(R.layout.item_lunch_menu_more, null, false) as ViewGroup).apply {
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            )
        }

        else -> MenuViewHolder(
            (LayoutInflater.from(parent.context).inflate(R.layout.item_lunch_menu, null, false) as ViewGroup).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        )
    }

    /**
     * ViewHolder for lunch menu item cards.
     */
    class MenuViewHolder(val expandableLayout: ViewGroup) : RecyclerView.ViewHolder(expandableLayout) {
        val headerLayout: ConstraintLayout = expandableLayout.findViewById(R.id.header_layout)
        val expandableContent: ConstraintLayout = expandableLayout.findViewById(R.id.expandable_content)
        val titleView: TextView = headerLayout.findViewById(R.id.title)
        val priceView: TextView = headerLayout.findViewById(R.id.price)
        val descriptionView: TextView = expandableContent.findViewById(R.id.description)
        val dividerView: View = expandableContent.findViewById(R.id.divider)
        val photoList: RecyclerView = expandableContent.findViewById(R.id.photo_list)
    }

    /**
     * CLICK LISTENERS
     */
    private fun onRedirectClick(itemView: View) = onClickRedirectToCanteenDetail()

    private fun onAddPhotoClick(lunchMenu: LunchMenu, itemView: View) {
        onClickAddPhotoListener.invoke(lunchMenu)
    }

    private fun onShowMoreClick(lunchMenu: LunchMenu, itemView: View) {
        onClickShowMoreListener.invoke(lunchMenu.id)
    }

    companion object {
        /**
         * Converts dp to pixels using the current display density.
         */
        fun dpToPx(dp: Int): Int =
            (dp * Resources.getSystem().displayMetrics.density).toInt()

        private const val VIEW_TYPE_REDIRECTION_HEADER = 2
        private const val VIEW_TYPE_CONTENT = 1
    }
}
