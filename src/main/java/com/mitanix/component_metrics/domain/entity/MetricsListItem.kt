package com.mitanix.component_metrics.domain.entity

/** One metric as the dashboard widget lists it. */
data class MetricsListItem(
    val id: Long,
    val name: String?,
    val value: String?,
    val status: MetricsStatus?,
    val description: String?,
    val type: MetricsType
) {
    /** The widget row's title and subtitle. */
    val title: String? get() = name
    val subtitle: String? get() = description
}
