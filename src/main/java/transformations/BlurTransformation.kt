/*
 * Blurs images for Glide. It shrinks the image by the sampling factor, then runs a box blur along
 * each row and after that down each column of the smaller pixels. Two instances with the same
 * radius and sampling are equal and write the same disk cache key, so Glide can reuse a cached
 * result.
 */
package transformations

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.max

/**
 * Glide transformation that blurs an image: scaled down by [sampling], then a box blur of
 * [radius] pixels across and down.
 */
class BlurTransformation(private val radius: Int = 25, private val sampling: Int = 1) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The size never drops below 1 pixel: a 3-pixel-wide image with sampling 4 gives max(1, 0)
        // = 1.
        val width = max(1, toTransform.width / sampling)
        val height = max(1, toTransform.height / sampling)
        val pixels = IntArray(width * height)
        Bitmap.createScaledBitmap(toTransform, width, height, true).getPixels(pixels, 0, width, 0, 0, width, height)
        // In this pass each line is a row, its pixels are 1 apart and rows start width apart; the
        // next call swaps these values so it walks the columns.
        blur(pixels, width, height, 1, width)
        blur(pixels, height, width, width, 1)
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /** Box blur along lines of [length] pixels ([step] apart), [count] lines ([lineStep] apart). */
    private fun blur(pixels: IntArray, length: Int, count: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until count) {
            val start = l * lineStep
            // The line is copied first so every average reads the values from before this pass,
            // not pixels that were already blurred.
            for (i in 0 until length) line[i] = pixels[start + i * step]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                val from = max(0, i - radius)
                val to = minOf(length - 1, i + radius)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; r += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
                }
                // The window shrinks at the edges: with radius 25, the first pixel of a long line
                // averages the 26 pixels at 0..25.
                val n = to - from + 1
                pixels[start + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("transformations.BlurTransformation($radius,$sampling)".toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode() = 31 * radius + sampling
}
