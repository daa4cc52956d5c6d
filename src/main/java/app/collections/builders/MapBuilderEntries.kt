/*
 * Presents a MapBuilder's entries as a mutable set view. Size, emptiness, clear, lookup, removal
 * and iteration all go to the backing builder, so the view holds no entries of its own.
 */
package app.collections.builders

import kotlin.collections.builders.MapBuilder

class MapBuilderEntries<K, V>(private val backing: MapBuilder<K, V>) : AbstractMapEntrySet<Map.Entry<K, V>, K, V>() {
    override val size: Int get() = backing.size

    override fun containsEntryInBuilder(element: Map.Entry<K, V>): Boolean = backing.q(element)

    override fun removeEntryFromBuilder(element: Map.Entry<*, *>): Boolean = backing.K(element)

    /**
     * Entries cannot be added through this view, and both add methods throw
     * UnsupportedOperationException.
     */
    override fun add(element: Map.Entry<K, V>): Boolean = throw UnsupportedOperationException()

    override fun addAll(elements: Collection<Map.Entry<K, V>>): Boolean = throw UnsupportedOperationException()

    override fun clear() = backing.clear()

    override fun containsAll(elements: Collection<Map.Entry<K, V>>): Boolean = backing.o(elements)

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<Map.Entry<K, V>> = backing.u()

    /**
     * backing.m() runs before the inherited bulk removal, which removes each matching entry
     * through this view's iterator.
     */
    override fun removeAll(elements: Collection<Map.Entry<K, V>>): Boolean {
        backing.m()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<Map.Entry<K, V>>): Boolean {
        backing.m()
        return super.retainAll(elements)
    }
}
