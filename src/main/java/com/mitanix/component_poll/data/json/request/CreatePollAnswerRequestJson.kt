/*
 * Body sent when voting: the ids of the chosen answers, as a list.
 */
package com.mitanix.component_poll.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreatePollAnswerRequestJson(
    val answers: List<Long>
)
