package com.mitanix.component_elevators.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/** The call-destination answer carries nothing the app reads. */
@Keep
@JsonClass(generateAdapter = true)
class CallElevatorDestinationResponseJson
