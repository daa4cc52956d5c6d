/*
 * A base RecyclerView adapter over a nullable list of Serializable items that routes every row
 * click through one listener. Binding stores the row position as the item view's tag, gives the
 * views listed in sharedElementIds transition names, and attaches clickListener. A click reads the
 * tag back, looks up the item, and calls onItemClick and then onItemDetailClick. Subclasses
 * override the open callbacks and ids to opt in.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.ui.view.ClickableListAdapter
import java.io.Serializable
import org.koin.core.component.KoinComponent
import androidx.navigation.fragment.FragmentNavigator

@Suppress("unused")
abstract class BaseAttachmentAdapter<DATA : Serializable, VH : RecyclerView.ViewHolder> : androidx.recyclerview.widget.RecyclerView.Adapter<VH>(), KoinComponent {
    /**
     * Any assignment, including null or the same list, redraws every row.
     */
    var items : List<DATA>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    open val onItemClick: ((DATA) -> Unit)? = null

    open val onItemDetailClick: ((DATA, transitionName: String?, position: Int, extras: FragmentNavigator.Extras?) -> Unit)? = null

    open val transitionName: String? = null

    open val sharedElementIds: List<Int>? = null

    val pendingActions = mutableMapOf<Int, () -> Unit>()

    private fun dispatchClick(view: View) {
        try {
            // This relies on the tag set in onBindViewHolder; a missing tag or a position past the
            // list throws, and the catch below just prints it, so the click is dropped.
            val position = view.tag as Int
            items?.get(position)?.let { item ->
                onItemClick?.invoke(item)
                onItemDetailClick?.let {
                    val sharedElementIds = sharedElementIds
                    // Shared-element extras are built only when ids are configured; otherwise the
                    // detail callback gets null.
                    val extras = if (sharedElementIds != null) {
                        with(ClickableListAdapter) { sharedElementIds.collectTransitionNames(view) }
                    } else null
                    it.invoke(item, transitionName, position, extras)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open val clickListener: View.OnClickListener? = View.OnClickListener {
        dispatchClick(it)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        with (holder.itemView) {
            // The tag must be set on every bind, because recycled views are rebound at new
            // positions and the click looks the item up by this value.
            tag = position
            sharedElementIds?.forEach {
                findViewById<View>(it)?.let {
                    ClickableListAdapter.setTransitionName(it, this@BaseAttachmentAdapter.transitionName, position)
                }
            }
            clickListener?.let { setOnClickListener(it) }
        }
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        // Clearing the listener stops a recycled view from dispatching clicks until it is bound
        // again.
        holder.itemView.setOnClickListener(null)
    }
}
