/*
 * Wraps an optional documents list, which is null when the response leaves out the key.
 */
package com.mitanix.component_about.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_about.data.json.entity.DocumentJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetDocumentsResponseJson(
    val documents: List<DocumentJson>? = null
)
