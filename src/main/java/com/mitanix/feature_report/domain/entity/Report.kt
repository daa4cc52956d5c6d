package com.mitanix.feature_report.domain.entity

import com.squareup.moshi.JsonClass

/** A facility report as the backend created it. */
@JsonClass(generateAdapter = true)
data class Report(val id: Long)
