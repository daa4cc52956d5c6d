package com.mitanix.baseapp.domain.utils

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

/** The display's width in pixels. */
fun Context.screenWidth(): Int = resources.displayMetrics.widthPixels

/** Shows [bitmap] in this view. */
fun ImageView.setBitmap(bitmap: Bitmap) = setImageBitmap(bitmap)
