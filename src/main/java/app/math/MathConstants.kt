/*
 * Precomputed doubles: ln 2, and ulp(1.0) = 2^-52 with its square root 2^-26, fourth root 2^-13,
 * and their reciprocals.
 */
package app.math

internal object MathConstants {
    public val LN_2: Double = Math.log(2.0)

    public val EPSILON: Double = Math.ulp(1.0)

    public val SQRT_EPSILON: Double = Math.sqrt(EPSILON)

    public val SQRT_SQRT_EPSILON: Double = Math.sqrt(SQRT_EPSILON)

    /** 1.0 / sqrt(ulp(1.0)) */
    public val INV_SQRT_EPSILON: Double = 1.0 / SQRT_EPSILON

    /** 1.0 / sqrt(sqrt(ulp(1.0))) */
    public val INV_SQRT_SQRT_EPSILON: Double = 1.0 / SQRT_SQRT_EPSILON
}
