// Stand-in for SegmentedProgressBar (com.github.TOrnelas:SegmentedProgressBar), because that JitPack
// library is not served. One segment per page of the attached ViewPager2; each segment runs for
// segmentDuration ms, then the pager moves on; after the last one the listener hears completion.
package pt.tornelas.segmentedprogressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2

interface SegmentedProgressListener {
    fun onSegmentCompleted()
    fun onSegmentChanged(position: Int, index: Int)
}

class SegmentedProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var segmentDuration = 3000L
    private var viewPager: ViewPager2? = null
    private var listener: SegmentedProgressListener? = null
    private var current = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val segmentCount get() = viewPager?.adapter?.itemCount ?: 0

    fun setViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager
    }

    /** Starts the segments from the first page. */
    fun setListener(listener: SegmentedProgressListener) {
        this.listener = listener
        removeCallbacks(next)
        current = -1
        next.run()
    }

    private val next: Runnable = object : Runnable { override fun run() {
        if (current + 1 < segmentCount) {
            val old = current
            current++
            viewPager?.currentItem = current
            invalidate()
            listener?.onSegmentChanged(old, current)
            postDelayed(this, segmentDuration)
        } else if (segmentCount > 0) {
            listener?.onSegmentCompleted()
        }
    } }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val count = segmentCount.takeIf { it > 0 } ?: return
        val gap = 4f
        val w = (width - gap * (count - 1)) / count
        for (i in 0 until count) {
            paint.color = if (i <= current) Color.DKGRAY else Color.LTGRAY
            canvas.drawRect(i * (w + gap), 0f, i * (w + gap) + w, height.toFloat(), paint)
        }
    }
}
