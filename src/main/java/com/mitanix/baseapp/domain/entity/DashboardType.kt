package com.mitanix.baseapp.domain.entity

/**
 * apiType is the dashboard name the API uses.
 */
enum class DashboardType(val apiType: String) {
    MAINBOARD("mainboard"), PROFILE("profile"), ABOUT("about"), AMENITIES("amenities"), NEIGHBOURHOOD("neighbourhood")
}
