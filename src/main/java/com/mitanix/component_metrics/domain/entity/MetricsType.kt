package com.mitanix.component_metrics.domain.entity

/** How a metric is shown: no value, a plain number, or a number with its status colour. */
enum class MetricsType {
    EMPTY,
    NUMBER_ONLY,
    STATUS
}
