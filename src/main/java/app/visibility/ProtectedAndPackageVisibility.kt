/*
 * Declares a singleton b1_2 named "protected_and_package" (flag true) that overrides the
 * comparison a, the text returned by b, and d.
 */
package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.a1_2
import kotlin.reflect.jvm.internal.impl.descriptors.b1_2

object ProtectedAndPackageVisibility :
    b1_2("protected_and_package", true) {
    /**
     * Equality gives 0. a1_2.b_2 gives null before the a1_2.b test could give 1, and anything else
     * gives -1.
     */
    override fun a(visibility: b1_2): Int? =
        when {
            this == visibility -> 0
            visibility === a1_2.b_2 -> null
            a1_2.b(visibility) -> 1
            else -> -1
        }

    override fun b() = "protected/*protected and package*/"

    override fun d(): b1_2 = a1_2.g_2
}
