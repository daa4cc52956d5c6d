package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

/**
 * like: {"enabled":true,"guestInvitation":true,"reservationDaysAhead":7}
 */
@JsonClass(generateAdapter = true)
data class ParkingSettingsModule(
    override val enabled: Boolean?,
    val guestInvitation: Boolean?,
    val reservationDaysAhead: Int?
) : BaseSettingsModule(enabled = enabled)
