/*
 * Presents a MapBuilder's values as a mutable collection view, not a set, because values in a map
 * may repeat. Size, lookup, clear, iteration and removal go to the builder, and adding throws
 * UnsupportedOperationException.
 */
package app.collections.builders

import kotlin.collections.builders.MapBuilder

class MapBuilderValues<V>(private val backing: MapBuilder<*, V>) : AbstractMutableCollection<V>() {
    override val size: Int get() = backing.size

    override fun add(element: V): Boolean = throw UnsupportedOperationException()

    override fun addAll(elements: Collection<V>): Boolean = throw UnsupportedOperationException()

    override fun clear() = backing.clear()

    override fun contains(element: V): Boolean = backing.containsValue(element)

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<V> = backing.P()

    /**
     * Passes the value to backing.O and returns its result unchanged.
     */
    override fun remove(element: V): Boolean = backing.O(element)

    override fun removeAll(elements: Collection<V>): Boolean {
        backing.m()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<V>): Boolean {
        backing.m()
        return super.retainAll(elements)
    }
}
