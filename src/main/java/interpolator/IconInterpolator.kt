package interpolator

import android.animation.TimeInterpolator

/** Pop-in of the tutorial's feature icons: runs slightly past the end, then settles (an overshoot curve). */
class IconInterpolator(private val tension: Float = 2f) : TimeInterpolator {

    override fun getInterpolation(input: Float): Float {
        val t = input - 1f
        return t * t * ((tension + 1) * t + tension) + 1f
    }
}
