/*
 * Base for entry sets whose membership and removal are answered by a backing builder: contains and
 * remove are final and go to two abstract hooks that subclasses implement.
 */
package app.collections.builders

abstract class AbstractMapEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {

    final override fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    public fun containsEntry(element: E): Boolean = containsEntryInBuilder(element)

    public abstract fun containsEntryInBuilder(element: Map.Entry<K, V>): Boolean

    public abstract fun removeEntryFromBuilder(element: Map.Entry<*, *>): Boolean

    final override fun remove(element: E): Boolean {
        return removeEntryFromBuilder(element)
    }
}
