// Stand-in for GravitySnapHelper (com.github.rubensousa:gravitysnaphelper), because that library is
// not served here. Holds what the dashboard calls: a snap helper that settles a horizontal list with
// an item aligned to the start (or end) edge, attached with attachTo.
package snap

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class GravitySnapper(private val gravity: Int) : LinearSnapHelper() {

    private var helper: OrientationHelper? = null

    private fun helperFor(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        helper?.takeIf { it.layoutManager === layoutManager }
            ?: OrientationHelper.createHorizontalHelper(layoutManager).also { helper = it }

    private val atEnd get() = gravity == Gravity.END

    /** Attaches to [recyclerView], first detaching the snap helper a recycled list still holds. */
    fun attachTo(recyclerView: RecyclerView) {
        (recyclerView.onFlingListener as? SnapHelper)?.attachToRecyclerView(null)
        attachToRecyclerView(recyclerView)
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val h = helperFor(layoutManager)
        val distance = if (atEnd) h.getDecoratedEnd(targetView) - h.endAfterPadding else h.getDecoratedStart(targetView) - h.startAfterPadding
        return intArrayOf(if (layoutManager.canScrollHorizontally()) distance else 0, 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (!layoutManager.canScrollHorizontally()) return super.findSnapView(layoutManager)
        val h = helperFor(layoutManager)
        val edge = if (atEnd) h.endAfterPadding else h.startAfterPadding
        return (0 until layoutManager.childCount).mapNotNull { layoutManager.getChildAt(it) }
            .minByOrNull { Math.abs((if (atEnd) h.getDecoratedEnd(it) else h.getDecoratedStart(it)) - edge) }
    }
}
