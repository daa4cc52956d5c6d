package app.kotlin.descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

// This interface should be implemented if you can provide class descriptor
interface ClassDescriptorSource : TypedClassifier {
    /**
     * Nullable, so an implementer is not required to supply a descriptor.
     */
    val descriptor: ClassDescriptor?
}
