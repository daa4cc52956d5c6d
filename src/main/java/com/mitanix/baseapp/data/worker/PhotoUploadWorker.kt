/*
 * Uploads one photo through WorkManager as a multipart "picture" part. buildUploadRequest puts the
 * uri, target name and id into the work input and requires a connected network. doWork reads them
 * back, resolves the uri to a File and posts it with a target[name]=id field. It then maps the
 * call's outcome to a WorkManager Result. Content uris are first copied to a temp file in the
 * cache, which is deleted afterwards.
 */
package com.mitanix.baseapp.data.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.Worker
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.data.api.PhotoUploadApi.Target
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PhotoUploadWorker(
    private val context: Context,
    params: WorkerParameters
) : Worker(context, params), KoinComponent {

    companion object {
        private const val PHOTO_URI_STRING_KEY = "PHOTO_URI_STRING"
        private const val ID_KEY = "ID"
        private const val TARGET_KEY = "TARGET"

        /**
         * The target is stored as its jsonValue string, and doWork puts that string directly into
         * the form field name.
         */
        fun buildUploadRequest(fileUri: String, id: Long, target: Target)
                : OneTimeWorkRequest {
            val constraints = Constraints
                .Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val data = Data
                .Builder()
                .putString(PHOTO_URI_STRING_KEY, fileUri)
                .putString(TARGET_KEY, target.jsonValue)
                .putLong(ID_KEY, id)
                .build()

            return OneTimeWorkRequest
                .Builder(PhotoUploadWorker::class.java)
                .setConstraints(constraints)
                .setInputData(data)
                .build()
        }
    }

    private val photoUploadApi by inject<PhotoUploadApi>()

    // A file:// or content:// uri, or a plain path; content is copied to the cache first.
    private fun resolveFile(context: Context, uriString: String): java.io.File {
        val uri = android.net.Uri.parse(uriString)
        return when (uri.scheme) {
            null, "file" -> java.io.File(uri.path ?: uriString)
            else -> java.io.File.createTempFile("upload", ".jpg", context.cacheDir).also { file ->
                context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            }
        }
    }

    override fun doWork(): Result {
        val fileUri = inputData.getString(PHOTO_URI_STRING_KEY) ?: throw Throwable("$PHOTO_URI_STRING_KEY null")
        val targetName = inputData.getString(TARGET_KEY) ?: throw Throwable("$TARGET_KEY null")
        // A missing id reads as 0, which is treated as invalid and fails without a retry.
        val id = inputData.getLong(ID_KEY, 0L)
        if (id == 0L) return Result.failure()

        // For a target name "user" and id 42, the form field is target[user]=42.
        val target = hashMapOf("target[$targetName]" to id)

        var result: Result? = null
        var tempFile: java.io.File? = null
        try {
            val file = resolveFile(context, fileUri)
            // Repeats resolveFile's scheme test so that only a copied cache file is marked for
            // deletion, never the caller's own file.
            if (android.net.Uri.parse(fileUri).scheme.let { it != null && it != "file" }) tempFile = file
            val requestBody = file.asRequestBody("image/jpg".toMediaType())
            val requestPart = MultipartBody.Part
                .createFormData("picture", file.name, requestBody)

            // Retry lets WorkManager reschedule the upload. Failure ends it permanently.
            // An API error fails the upload; no connection retries it later.
            executeWithCallbacks(
                photoUploadApi.uploadPhoto(target, file = requestPart),
                onSuccess = { result = Result.success() },
                onError = { result = Result.failure() },
                onFailure = { result = Result.retry() }
            )
        } catch (e: Throwable) {
            // Any exception, including a content uri that cannot be opened, fails the work
            // permanently instead of retrying it.
            e.printStackTrace()
            result = Result.failure()
        } finally {
            tempFile?.delete()
        }
        // result stays null only if executeWithCallbacks returned without calling any callback,
        // and that case also counts as failure.
        return result ?: Result.failure()
    }

}
