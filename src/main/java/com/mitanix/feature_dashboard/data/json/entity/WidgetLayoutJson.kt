package com.mitanix.feature_dashboard.data.json.entity

/**
 * How the server lays out a widget's items; read by name from the dashboard definition.
 */
enum class WidgetLayoutJson {
    HORIZONTAL,
    HORIZONTAL_FULL,
    HORIZONTAL_SMALL,
    VERTICAL_FULL,
    GROUPED,
    CUSTOM
}
