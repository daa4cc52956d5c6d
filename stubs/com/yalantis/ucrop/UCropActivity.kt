// A stand-in for uCrop's crop screen, because uCrop is not served on Maven Central. It crops
// without asking: the centred largest region of the requested aspect ratio, scaled to fit the
// maximum result size, saved as JPEG to the output uri; RESULT_OK with the output uri, or
// UCrop.RESULT_ERROR when the picture cannot be read or written.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle

class UCropActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val input: Uri? = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)
        val output: Uri? = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)
        try {
            val source = open(requireNotNull(input)).use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalArgumentException("Cannot decode $input")
            val cropped = crop(
                source,
                intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f),
                intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f),
                intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
                intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0)
            )
            (if (output?.scheme == "file") java.io.FileOutputStream(output.path!!) else contentResolver.openOutputStream(requireNotNull(output))).use {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, requireNotNull(it))
            }
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }

    // A file uri is read as the file itself (the content resolver's file descriptors need java.io opened under JDK 17 tests).
    private fun open(uri: Uri) = if (uri.scheme == "file") java.io.FileInputStream(uri.path!!) else contentResolver.openInputStream(uri)

    companion object {
        const val NONE = 0
        const val SCALE = 1
        const val ROTATE = 2
        const val ALL = 3

        /** Cuts the centre of [source] to ratioX:ratioY (0 keeps it) and scales it into maxW x maxH (0 = no limit). */
        fun crop(source: Bitmap, ratioX: Float, ratioY: Float, maxW: Int, maxH: Int): Bitmap {
            var w = source.width
            var h = source.height
            if (ratioX > 0f && ratioY > 0f) {
                if (w * ratioY > h * ratioX) w = (h * ratioX / ratioY).toInt() else h = (w * ratioY / ratioX).toInt()
            }
            var result = Bitmap.createBitmap(source, (source.width - w) / 2, (source.height - h) / 2, w, h)
            val scale = minOf(
                if (maxW > 0) maxW.toFloat() / w else 1f,
                if (maxH > 0) maxH.toFloat() / h else 1f,
                1f
            )
            if (scale < 1f) {
                result = Bitmap.createScaledBitmap(result, (w * scale).toInt().coerceAtLeast(1), (h * scale).toInt().coerceAtLeast(1), true)
            }
            return result
        }
    }
}
