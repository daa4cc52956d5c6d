package com.mitanix.baseapp.domain.utils

import android.content.Context
import android.graphics.Bitmap
import java.net.URL

/** How BitmapBlurer blurs: the output size, the blur radius (px of the sampled bitmap) and the downsampling factor. */
class BlurOptions {
    var width: Int = 0
    var height: Int = 0
    var radius: Int = 25
    var sampling: Int = 1
}

/** Blurs a bitmap: scales it down by [BlurOptions.sampling], box-blurs it (three passes) and scales it to the requested size. */
object BitmapBlurer {

    fun blur(context: Context, source: Bitmap, options: BlurOptions): Bitmap {
        val sampling = options.sampling.coerceAtLeast(1)
        val w = (options.width.takeIf { it > 0 } ?: source.width) / sampling
        val h = (options.height.takeIf { it > 0 } ?: source.height) / sampling
        val small = Bitmap.createScaledBitmap(source, w.coerceAtLeast(1), h.coerceAtLeast(1), true)
            .copy(Bitmap.Config.ARGB_8888, true)
        val pixels = IntArray(small.width * small.height)
        small.getPixels(pixels, 0, small.width, 0, 0, small.width, small.height)
        repeat(3) {
            boxBlur(pixels, small.width, small.height, options.radius, true)
            boxBlur(pixels, small.width, small.height, options.radius, false)
        }
        small.setPixels(pixels, 0, small.width, 0, 0, small.width, small.height)
        return Bitmap.createScaledBitmap(small, options.width.takeIf { it > 0 } ?: source.width, options.height.takeIf { it > 0 } ?: source.height, true)
    }

    /** One pass of a moving-average blur along rows ([horizontal]) or columns. */
    private fun boxBlur(px: IntArray, w: Int, h: Int, radius: Int, horizontal: Boolean) {
        if (radius < 1) return
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        val line = IntArray(len)
        for (l in 0 until lines) {
            fun idx(i: Int) = if (horizontal) l * w + i else i * w + l
            for (i in 0 until len) line[i] = px[idx(i)]
            for (i in 0 until len) {
                var a = 0; var r = 0; var g = 0; var b = 0
                val from = (i - radius).coerceAtLeast(0)
                val to = (i + radius).coerceAtMost(len - 1)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; r += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
                }
                val n = to - from + 1
                px[idx(i)] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}

/** Downloads and decodes an image (blocking; call it off the main thread); null when it can't be had. */
fun loadBitmap(url: String): Bitmap? = try {
    URL(url).openStream().use { android.graphics.BitmapFactory.decodeStream(it) }
} catch (e: Exception) {
    null
}
