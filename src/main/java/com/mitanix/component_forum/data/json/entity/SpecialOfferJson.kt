/*
 * Holds one special offer: id is required, while the text fields, contact details, the author as
 * an object and as a plain name, the is_used flag, redeem_code and images are each optional and
 * default to null.
 */
package com.mitanix.component_forum.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SpecialOfferJson(
    val id: Long,
    val name: String? = null,
    val description: String? = null,
    val date_humanized: String? = null,
    val place_name: String? = null,
    val author: UserJson? = null,
    val author_name: String? = null,
    val phone: String? = null,
    val url: String? = null,
    val email: String? = null,
    val facebook: String? = null,
    val is_used: Boolean? = null,
    val redeem_code: String? = null,
    val images: List<ImageJson>? = null
)
