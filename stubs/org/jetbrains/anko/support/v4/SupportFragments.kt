// Stand-in for Anko's support-fragment helpers (org.jetbrains.anko:anko-support-v4-commons), because
// Anko is not served on Maven Central (see org/jetbrains/anko/Anko.kt).
package org.jetbrains.anko.support.v4

import android.view.View
import androidx.fragment.app.Fragment

inline fun <reified T : View> Fragment.find(id: Int): T = requireView().findViewById<T>(id)!!

fun Fragment.runOnUiThread(f: () -> Unit) {
    (requireContext() as android.app.Activity).runOnUiThread(f)
}
