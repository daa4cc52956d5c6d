/*
 * Parses HTML into styled text, using compact mode from Android N and the legacy call before it.
 */
package com.mitanix.base.device.extension

import android.os.Build
import android.text.Html
import android.text.Spanned

fun String.toSpanned() : Spanned {
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
  } else {
    @Suppress("DEPRECATION")
    Html.fromHtml(this)
  }
}
