package com.mitanix.baseapp.domain.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.dralania.swp.park125.R

/**
 * Spaces list items: half the default padding between neighbours along the orientation, and the
 * given horizontal padding (default: the default padding) on both sides.
 */
class ItemPaddingDecoration(context: Context, private val orientation: Int, horizontalPaddingDimenRes: Int?) :
    RecyclerView.ItemDecoration() {
    private val gap = context.resources.getDimensionPixelSize(R.dimen.defaultPadding) / 2
    private val side = context.resources.getDimensionPixelSize(horizontalPaddingDimenRes ?: R.dimen.defaultPadding)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == RecyclerView.VERTICAL) outRect.set(side, gap, side, gap) else outRect.set(gap, side, gap, side)
    }
}
