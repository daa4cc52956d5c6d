// A stand-in for Anko's Dialog view lookup (anko-commons is not served on Maven Central).
package org.jetbrains.anko

import android.app.Dialog
import android.view.View

inline fun <reified T : View> Dialog.find(id: Int): T = findViewById<T>(id)!!
