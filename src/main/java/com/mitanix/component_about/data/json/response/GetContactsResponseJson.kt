/*
 * Wraps an optional contacts list, which is left null rather than empty when the key is absent.
 */
package com.mitanix.component_about.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_about.data.json.entity.ContactJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetContactsResponseJson(
    val contacts: List<ContactJson>? = null
)
