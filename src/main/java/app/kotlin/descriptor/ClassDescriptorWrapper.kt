/*
 * Wraps a ClassDescriptor as a TypedClassifier and ClassDescriptorSource, taking the default type
 * from the descriptor's s() call and basing equality, hashing and the Class{...} text on the
 * descriptor.
 */
package app.kotlin.descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.h0_2

open class ClassDescriptorWrapper(
    classDescriptor: ClassDescriptor,
    owner: ClassDescriptorWrapper?
) :
    TypedClassifier,
    ClassDescriptorSource {
    final override val descriptor: ClassDescriptor = classDescriptor
    /**
     * A null owner makes the wrapper its own owner.
     */
    private val owner: ClassDescriptorWrapper = owner ?: this
    private val originalDescriptor: ClassDescriptor = classDescriptor

    override val defaultType: h0_2 get() = descriptor.s()

    override fun equals(other: Any?): Boolean {
        // Owners are ignored, so wrappers of one descriptor compare equal.
        return descriptor == (other as? ClassDescriptorWrapper)?.descriptor
    }

    override fun hashCode(): Int {
        return descriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{$defaultType}"
    }
}
