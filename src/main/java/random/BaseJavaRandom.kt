/*
 * Adapts a java.util.Random, which subclasses supply through getJavaRandom, to Kotlin's Random
 * API.
 */
package random

import kotlin.random.Random

abstract class BaseJavaRandom : Random() {

    /**
     * Keeps the top bitCount bits of a fresh 32-bit value.
     */
    override fun nextBits(bitCount: Int): Int =
        takeUpperBits(getJavaRandom().nextInt(), bitCount)

    override fun nextInt(): Int =
        getJavaRandom().nextInt()

    override fun nextInt(until: Int): Int =
        getJavaRandom().nextInt(until)

    abstract fun getJavaRandom(): java.util.Random
}
