package com.mitanix.feature_auth.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * A privacy policy or terms text: its title (HTML), its body (markdown) and, for an updated
 * version, the popup that announces it.
 */
@Keep
@JsonClass(generateAdapter = true)
data class AgreementJson(
    val name: String?,
    val content: String?,
    val popup_title: String?,
    val popup_message: String?
)
