package utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * File-system paths of content the app is handed as Uris.
 */
object FileUtils {

    /**
     * The file path behind [uri]: the path of a file Uri, or the DATA column of a content Uri.
     * Throws when the Uri has no file path (the caller then copies the content instead).
     */
    fun getPathFromUri(context: Context, uri: Uri): String {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path ?: throw IllegalArgumentException("No path in $uri")
        }
        @Suppress("DEPRECATION")
        val column = MediaStore.MediaColumns.DATA
        context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(column)
            if (index >= 0 && cursor.moveToFirst()) {
                cursor.getString(index)?.let { return it }
            }
        }
        throw IllegalArgumentException("No file path for $uri")
    }
}
