/*
 * Reads device build strings, trimming leading and trailing characters at or below space, and
 * compares the running SDK level against Oreo and Android S.
 */
package com.mitanix.base.device.extension

import android.os.Build

fun getRelease(): String = Build.VERSION.RELEASE.trim { it <= ' ' }
fun getBrand(): String = Build.BRAND.trim { it <= ' ' }
fun getDevice(): String = Build.DEVICE.trim { it <= ' ' }
fun getManufacturer(): String = Build.MANUFACTURER.trim { it <= ' ' }
fun getModel(): String = Build.MODEL.trim { it <= ' ' }

fun isOreoOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
fun isAndroidSOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
