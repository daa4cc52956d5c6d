/*
 * Marks a TypedClassifier that also exposes a c0_2 type projection.
 */
package app.kotlin.descriptor

import kotlin.reflect.jvm.internal.impl.types.c0_2

interface ClassTypeSource : TypedClassifier {
    val typeProjection: c0_2
}
