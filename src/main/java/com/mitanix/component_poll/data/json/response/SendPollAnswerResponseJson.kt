/*
 * Response to a vote: the poll under a required poll key, decoded as PollJson.
 */
package com.mitanix.component_poll.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_poll.data.json.entity.PollJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SendPollAnswerResponseJson(
    val poll: PollJson
)
