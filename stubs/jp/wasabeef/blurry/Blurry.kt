// Stand-in for Blurry (jp.wasabeef:blurry), because that library is not served. Instead of a blurred
// snapshot it lays one translucent view over the target group; delete() takes it away again.
package jp.wasabeef.blurry

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

object Blurry {
    private const val TAG = "Blurry"

    fun with(context: Context) = Composer(context)

    fun delete(target: ViewGroup) {
        target.findViewWithTag<View>(TAG)?.let { target.removeView(it) }
    }

    class Composer(private val context: Context) {
        private var radius = 25
        private var sampling = 1

        fun radius(radius: Int) = apply { this.radius = radius }

        fun sampling(sampling: Int) = apply { this.sampling = sampling }

        fun onto(target: ViewGroup) {
            if (target.findViewWithTag<View>(TAG) != null) return
            target.addView(View(context).apply {
                tag = TAG
                setBackgroundColor(Color.argb(160, 255, 255, 255))
            }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }
}
