/*
 * Holds the per-feature settings blocks read from JSON, with one optional entry per feature.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

/**
 * Every property defaults to null, so a JSON object missing any key still builds, and the
 * adapter's mask path relies on these defaults.
 */
@JsonClass(generateAdapter = true)
data class SettingsModules(
    val access: AccessSettingsModule? = null,
    val community: CommunitySettingsModule? = null,
    val events: BaseSettingsModule? = null,
    val facilityReports: BaseSettingsModule? = null,
    val forumsAndMarket: BaseSettingsModule? = null,
    val guestbook: GuestbookSettingsModule? = null,
    val news: BaseSettingsModule? = null,
    val parking: ParkingSettingsModule? = null,
    val reservations: BaseSettingsModule? = null,
    val specialOffers: BaseSettingsModule? = null,
    val transport: BaseSettingsModule? = null,
    val tutorial: TutorialSettingsModule? = null
)
