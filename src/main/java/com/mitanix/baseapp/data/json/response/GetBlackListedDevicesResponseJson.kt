/*
 * Wraps a JSON response whose optional "data" array holds BlackListedDeviceJson entries, so the
 * list may be null.
 */
package com.mitanix.baseapp.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.BlackListedDeviceJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetBlackListedDevicesResponseJson(
    val data: List<BlackListedDeviceJson>?
)
