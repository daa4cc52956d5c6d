/*
 * Company profile whose only required field is the numeric id. Contact details, links, image, uuid
 * and address are optional, and address is a plain string.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CompanyJson(
    val id: Long,
    val name: String? = null,
    val phone: String? = null,
    val description: String? = null,
    val email: String? = null,
    val facebook: String? = null,
    val linkedin: String? = null,
    val url: String? = null,
    val image: ImageJson? = null,
    val uuid: String? = null,
    val address: String? = null
)
