package com.mitanix.baseapp.domain.utils

import android.content.Context

/** Sizes images are laid out and loaded at. */
object ImageLoader {

    /** The display's width in pixels. */
    fun displaySize(context: Context): Int = context.resources.displayMetrics.widthPixels
}
