/*
 * Card provider whose name is required in JSON and whose uuid is optional.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CardProviderJson(val name: String, val uuid: String? = null)
