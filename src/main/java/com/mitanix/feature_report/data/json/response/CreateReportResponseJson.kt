package com.mitanix.feature_report.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.mitanix.feature_report.domain.entity.Report

/**
 * The report as created.
 */
@Keep
@JsonClass(generateAdapter = true)
data class CreateReportResponseJson(
    val report: Report
)
