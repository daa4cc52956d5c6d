/*
 * Presents a MapBuilder's keys as a mutable set view. Every query and removal is forwarded to the
 * builder, and adding keys throws UnsupportedOperationException.
 */
package app.collections.builders

import kotlin.collections.builders.MapBuilder

class MapBuilderKeys<E>(private val backing: MapBuilder<E, *>) : AbstractMutableSet<E>() {
    override val size: Int get() = backing.size

    override fun add(element: E): Boolean = throw UnsupportedOperationException()

    override fun addAll(elements: Collection<E>): Boolean = throw UnsupportedOperationException()

    override fun clear() = backing.clear()

    override fun contains(element: E): Boolean = backing.containsKey(element)

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<E> = backing.F()

    /**
     * Removal reports true only when backing.M returns a non-negative result for the key.
     */
    override fun remove(element: E): Boolean = backing.M(element) >= 0

    /**
     * As in the entry view, backing.m() comes before the inherited iterator-based bulk removal.
     */
    override fun removeAll(elements: Collection<E>): Boolean {
        backing.m()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.m()
        return super.retainAll(elements)
    }
}
