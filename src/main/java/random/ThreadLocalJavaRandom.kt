/*
 * Gives each thread its own java.util.Random, created on that thread's first call.
 */
package random

class ThreadLocalJavaRandom : BaseJavaRandom() {
    // One java.util.Random per thread
    private val implStorage = object : ThreadLocal<java.util.Random>() {
        override fun initialValue(): java.util.Random = java.util.Random()
    }

    override fun getJavaRandom(): java.util.Random = implStorage.get()
}
