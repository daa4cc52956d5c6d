/*
 * Declares a type extending q0_2 that exposes a BindingProvider.
 */
package ui.model

import binding.BindingProvider
import kotlin.reflect.jvm.internal.impl.descriptors.q0_2

interface PollBinding : q0_2 {
    val provider: BindingProvider
}
