/*
 * Holds per-module settings read from JSON. Every module is optional, and the property names match
 * the JSON keys exactly as written.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Keep stops code shrinking from removing the class, and Moshi reads it through the generated
 * SettingsModulesJsonJsonAdapter.
 */
@Keep
@JsonClass(generateAdapter = true)
data class SettingsModulesJson(
    val access: AccessSettingsModuleJson?,
    val community: CommunitySettingsModuleJson?,
    val events: BaseSettingsModuleJson?,
    val facility_reports: BaseSettingsModuleJson?,
    val forums_and_market: BaseSettingsModuleJson?,
    val guestbook: GuestbookSettingsModuleJson?,
    val news: BaseSettingsModuleJson?,
    val parking: ParkingSettingsModuleJson?,
    val reservations: BaseSettingsModuleJson?,
    val special_offers: BaseSettingsModuleJson?,
    val transport: BaseSettingsModuleJson?,
    val tutorial: Map<String, Boolean>?
)
