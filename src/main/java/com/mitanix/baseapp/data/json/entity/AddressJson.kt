/*
 * Moshi-mapped address whose six fields are all optional strings, so an empty JSON object decodes
 * to an all-null value.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AddressJson(
    val street: String? = null,
    val city: String? = null,
    val zip: String? = null,
    val country: String? = null,
    val descnumber: String? = null,
    val orientnumber: String? = null
)
