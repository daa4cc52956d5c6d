/*
 * Wraps a JSON response whose required "data" array holds CardProviderJson entries, so the list is
 * never null.
 */
package com.mitanix.baseapp.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.CardProviderJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetCardProvidersResponseJson(
    val data: List<CardProviderJson>
)
