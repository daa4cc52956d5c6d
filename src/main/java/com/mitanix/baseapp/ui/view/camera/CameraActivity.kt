package com.mitanix.baseapp.ui.view.camera

import android.app.Activity
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import java.io.File

/**
 * Takes one photo with the device camera and writes it to the file Uri given in
 * [MediaStore.EXTRA_OUTPUT]; finishes with RESULT_OK when a photo was written, RESULT_CANCELED
 * otherwise. [EXTRA_FORCE_FRONT_CAMERA] asks the camera app for the front camera.
 *
 * The camera app writes into a temporary MediaStore entry (a content Uri it may open), which is
 * then copied to the output file and removed.
 */
class CameraActivity : ComponentActivity() {

    private var captureUri: Uri? = null

    private val takePicture = registerForActivityResult(TakePictureWithCamera()) { saved -> onPictureTaken(saved) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        captureUri = savedInstanceState?.getParcelable(STATE_CAPTURE_URI)
        if (savedInstanceState == null) {
            captureUri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, "swp_capture_${System.currentTimeMillis()}.jpg")
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                }
            )
            val target = captureUri
            if (target == null) finishWith(Activity.RESULT_CANCELED) else takePicture.launch(target)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(STATE_CAPTURE_URI, captureUri)
    }

    private fun onPictureTaken(saved: Boolean) {
        val source = captureUri
        @Suppress("DEPRECATION")
        val output: Uri? = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
        var written = false
        if (saved && source != null && output != null) {
            written = contentResolver.openInputStream(source)?.use { input ->
                openOutput(output)?.use { out -> input.copyTo(out) } != null
            } ?: false
        }
        source?.let { contentResolver.delete(it, null, null) }
        finishWith(if (written) Activity.RESULT_OK else Activity.RESULT_CANCELED)
    }

    private fun openOutput(output: Uri) =
        if (output.scheme == "file") output.path?.let { File(it).apply { parentFile?.mkdirs() }.outputStream() }
        else contentResolver.openOutputStream(output)

    private fun finishWith(resultCode: Int) {
        setResult(resultCode)
        finish()
    }

    /** The platform "take picture" request, with the front-camera hints when asked for. */
    private inner class TakePictureWithCamera : ActivityResultContracts.TakePicture() {
        override fun createIntent(context: android.content.Context, input: Uri) =
            super.createIntent(context, input).apply {
                if (intent.getBooleanExtra(EXTRA_FORCE_FRONT_CAMERA, false)) {
                    putExtra("android.intent.extras.CAMERA_FACING", 1)
                    putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                    putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                }
            }
    }

    companion object {
        const val EXTRA_FORCE_FRONT_CAMERA = "extra_force_front_camera"
        private const val STATE_CAPTURE_URI = "capture_uri"
    }
}
