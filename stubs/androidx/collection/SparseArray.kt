// A stand-in for the two functions of androidx.collection:collection-ktx (SparseArrayKt) that
// Navigation (NavGraph, NavDestination) calls, because collection-ktx is not served here (only
// androidx.collection:collection 1.1.0 is) and without it no navigation graph can be built.
@file:JvmName("SparseArrayKt")

package androidx.collection

/** The keys of the array, in index order. */
fun <T> SparseArrayCompat<T>.keyIterator(): IntIterator = object : IntIterator() {
    private var index = 0
    override fun hasNext() = index < size()
    override fun nextInt() = keyAt(index++)
}

/** The values of the array, in index order. */
fun <T> SparseArrayCompat<T>.valueIterator(): Iterator<T> = object : Iterator<T> {
    private var index = 0
    override fun hasNext() = index < size()
    override fun next(): T = valueAt(index++)
}
