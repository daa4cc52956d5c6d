package com.mitanix.component_metrics.domain.entity

/** A metric's state, shown as its colour and icon on the dashboard. */
enum class MetricsStatus {
    RED,
    ORANGE,
    GREEN
}
