/*
 * Public rounding and base-2 logarithm functions that delegate to NumericHelpers.
 */
package app.math

public fun roundToInt(x: Double): Int = NumericHelpers.computeRoundDouble(x)

public fun roundToInt(x: Float): Int = NumericHelpers.computeRoundFloat(x)

public fun log2(x: Double): Double = NumericHelpers.computeLog2(x)
