/*
 * Request body that wraps one non-null device under the "device" key.
 */
package com.mitanix.baseapp.data.json.request

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.DeviceJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class RegisterDeviceTokenRequestJson(val device: DeviceJson)
