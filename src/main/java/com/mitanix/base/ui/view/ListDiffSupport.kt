/*
 * Computes a DiffUtil diff between an old and a new list and dispatches the resulting insert,
 * remove, move and change notifications to any RecyclerView adapter, through an extension that
 * implementers of this interface can call.
 */
package com.mitanix.base.ui.view

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

interface ListDiffSupport {

    fun <T> RecyclerView.Adapter<*>.applyDiff(
        old: List<T>,
        new: List<T>,
        compare: (T, T) -> Boolean
    ) {
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {

            override fun getOldListSize() = old.size

            override fun getNewListSize() = new.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                compare(old[oldItemPosition], new[newItemPosition])

            // Contents are compared with equals, so an item matched by compare whose fields
            // changed is reported as a change.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                old[oldItemPosition] == new[newItemPosition]
        })
        diffResult.dispatchUpdatesTo(this@applyDiff)
    }
}
