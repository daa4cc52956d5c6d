package com.mitanix.base.ui.view

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.FragmentNavigator

/**
 * List adapter base class with support for click events that will return the DATA object with either
 * a clean click or clicked with the shared element extras.
 *
 * The sharedElementIds will automatically determine the transitionNames for these views, to be set on these views within the viewHolder
 * Use the companion helpers
 */
abstract class ClickableListAdapter<DATA, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<DATA>
) :
    ListAdapter<DATA, VH>(diffCallback) {

    /**
     * CallBack to get notified after a normal click on an Item of the adapter
     */
    open var itemClickCallback: ((DATA?) -> Unit)? = null

    /**
     * CallBack to get notified after a click on an Item of the adapter with Shared Elements Params
     */
    open var clickWithSharedCallback: (
        (
        item: DATA?,
        transitionName: String?,
        position: Int,
        listExtras: FragmentNavigator.Extras?
    ) -> Unit
    )? = null


    /**
     * The key used to compute the transitionNames of the shared elements, so SENDER and RECEIVER can compute the same transitionName.
     */
    open val transitionName: String? = null

    /**
     * Defines the sharedElements that would trigger the transitions. Remember to call resetTransitionName() for non relevant views!
     */
    open val sharedElementIds: List<Int>? = null

    /**
     * Store this callback when implementing ViewHolders to let the ViewHolder listen to click
     */
    open val clickListener: View.OnClickListener = View.OnClickListener { view ->
        // The ViewHolder (or an Int position) is stored in the tag of the item view
        try {
            // The tag holds the ViewHolder written in onBindViewHolder, whose current position is
            // read at click time. A view without a ViewHolder or Int tag throws here, and the
            // catch below absorbs it.
            val position = (view.tag as? RecyclerView.ViewHolder)?.adapterPosition ?: view.tag as Int
            // getItem throws for a position outside the current list. That case also ends in the
            // catch below.
            val item: DATA? = getItem(position)
            if (item != null) {
                itemClickCallback?.invoke(item)
                // Both callbacks fire for the same click. Shared-element extras are null when
                // sharedElementIds is null.
                clickWithSharedCallback?.invoke(
                    item, transitionName, position,
                    sharedElementIds?.let { it.collectTransitionNames(view) }
                )
            }
        } catch (e: Exception) {
            // Any failure, including one thrown inside a callback, is only printed and the click
            // is dropped.
            e.printStackTrace()
        }

    }

    /**
     * Use this ViewHolder to assign a bind a click action to a view holder in your views
     * @param holder The Adapter ViewHolder.
     * @param position The adapter position this ViewHolder is bound to
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.apply {
            // clickListener reads this tag back to find which item was clicked.
            tag = holder
            // Each shared view gets "entryName_key_position", so rows showing the same layout id
            // still get distinct names.
            this@ClickableListAdapter.sharedElementIds?.forEach {
                findViewById<View>(it)?.let { v ->
                    Companion.setTransitionName(v, this@ClickableListAdapter.transitionName, position)
                }
            }
            this@ClickableListAdapter.clickListener?.let {
                setOnClickListener(it)
            }
        }
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        // The listener is cleared while the holder is idle. onBindViewHolder sets it again on the
        // next bind.
        holder.itemView.setOnClickListener(null)
    }

    /**
     * Helps to resolve TransitionNames using
     * either [resetTransitionName()] or [setTransitionName()]
     */
    companion object {

        /**
         * After you set up the transitionNames of each desired view, add them to a ListExtra entity to launch a new activity with Extras
         *
         * The receiver list holds the ids of the views whose transitionNames are collected
         * @param onClickView The container view where the sharedElements are displayed
         */
        fun List<Int>.collectTransitionNames(
            onClickView: View
        ): FragmentNavigator.Extras {
            val listExtra = FragmentNavigator.Extras.Builder()
            for (id in this) {
                // Ids not found inside the clicked container are skipped, so the extras may hold
                // fewer views than the list.
                val view = onClickView.findViewById<View>(id)
                if (view != null)
                    listExtra.addSharedElement(view, ViewCompat.getTransitionName(view) ?: "")
            }
            return listExtra.build()
        }

        /**
         * If sharedElements transitionNames aren't correct (i.e: the view isn't a shared element included in the list, set directly transitionName to
         * the view entry name in resources, otherwise if coincides with another sharedElement the transitionName is wrong and the animation fails
         * @param view the view to override transitionNames using resources entry name
         */
        fun resetTransitionName(view: View) {
            // getResourceEntryName throws Resources.NotFoundException when the view has no id.
            ViewCompat.setTransitionName(
                view,
                view.context.resources.getResourceEntryName(view.id)
            )
        }

        /**
         * Computes a proper transitionName that would be used by the sender and the RECEIVER.
         * @param targetView the View to set the transitionName
         * @param classimpl the transition key of the adapter
         * @param position the adapter position
         */
        fun setTransitionName(targetView: View, classimpl: String?, position: Int) {
            // For entry name "avatar", key "cards" and position 3, this gives "avatar_cards_3". A
            // null key is concatenated as "null", giving "avatar_null_3".
            val name =
                targetView.context.resources.getResourceEntryName(targetView.id) + "_" + classimpl + "_" + position
            ViewCompat.setTransitionName(targetView, name)
        }
    }
}
