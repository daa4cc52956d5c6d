/*
 * Holds the list of metric summaries that a metric list response carries, for Moshi to read and
 * write.
 */
package com.mitanix.component_metrics.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.mitanix.component_metrics.data.json.entity.MetricsListItemJson

@JsonClass(generateAdapter = true)
@Keep
data class GetMetricsListResponseJson(
    val metrics: List<MetricsListItemJson>,
)
