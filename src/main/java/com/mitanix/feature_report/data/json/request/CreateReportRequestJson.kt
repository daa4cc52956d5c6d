package com.mitanix.feature_report.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass


/**
 * A facility report: the location (ticket) it is about, the text and how many photos follow.
 */
@Keep
@JsonClass(generateAdapter = true)
data class CreateReportRequestJson(
    val ticketId: Long,
    val description: String,
    val photoCount: Int
)
