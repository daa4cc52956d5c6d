/*
 * Rounds doubles and floats to Int, rejecting NaN, and takes base-2 logarithms through natural
 * logs.
 */
package app.math

internal object NumericHelpers : NumericBase() {

    fun computeRoundDouble(x: Double): Int = when {
        x.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
        // Clamps before narrowing: for 3e9, Math.round gives a Long that toInt would wrap, so
        // Int.MAX_VALUE is returned.
        x > Int.MAX_VALUE -> Int.MAX_VALUE
        x < Int.MIN_VALUE -> Int.MIN_VALUE
        else -> Math.round(x).toInt()
    }

    /**
     * log(8.0) / ln 2 is about 3.0; zero gives negative infinity and negatives NaN.
     */
    fun computeLog2(x: Double): Double = Math.log(x) / MathConstants.LN_2

    fun computeRoundFloat(x: Float): Int = when {
        x.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
        else -> Math.round(x)
    }

}
