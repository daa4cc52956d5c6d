package eu.dralania.sharryaccess.data.json.response

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

/**
 * success is a non-null Boolean, so a response without it fails to parse.
 */
@Keep
@JsonClass(generateAdapter = true)
data class AccessCardGenericResponseJson(
    val success: Boolean
)
