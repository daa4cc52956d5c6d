/*
 * Declares a singleton b1_2 named "protected_static" (flag true); it overrides b and d but keeps
 * b1_2's own comparison.
 */
package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.a1_2
import kotlin.reflect.jvm.internal.impl.descriptors.b1_2

object ProtectedStaticVisibility :
    b1_2("protected_static", true) {
    override fun b() = "protected/*protected static*/"

    override fun d(): b1_2 = a1_2.g_2
}
