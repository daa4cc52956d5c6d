/*
 * Declares a singleton b1_2 named "package" (flag false) that overrides the comparison a, the text
 * returned by b, and d.
 */
package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.a1_2
import kotlin.reflect.jvm.internal.impl.descriptors.b1_2

object PackageVisibility : b1_2("package", false) {
    /**
     * Identity gives 0, a1_2.b(visibility) true gives 1, and anything else gives -1, so this never
     * returns null.
     */
    override fun a(visibility: b1_2): Int? =
        when {
            visibility === this -> 0
            a1_2.b(visibility) -> 1
            else -> -1
        }

    override fun b() = "public/*package*/"

    override fun d(): b1_2 = a1_2.g_2
}
