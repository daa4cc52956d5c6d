package random

import kotlin.random.Random

/* Internal use methods */

// Random(seed) is the stdlib's XorWow generator seeded exactly this way (seed, seed shr 31).
internal fun createXorWowRandom(seed: Int): Random = Random(seed)

internal fun rangeEmptyMessage(from: Any, until: Any): String = "Random range is empty: [$from, $until)."

internal fun checkRange(from: Int, until: Int) {
    // until is exclusive, so equal bounds, for example [5, 5), throw IllegalArgumentException.
    require (until > from) { rangeEmptyMessage(from, until) }
}

/**
 * For example, floorLog2(10) is 3, and floorLog2(0) is -1.
 */
internal fun floorLog2(value: Int): Int = 31 - value.countLeadingZeroBits()

internal fun takeUpperBits(value: Int, bitCount: Int): Int =
    (value ushr (32 - bitCount)) and (-bitCount).shr(31)
