/*
 * Nullable JSON model adding an invitation flag and an Int day count; enabled is forwarded to the
 * base constructor.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ParkingSettingsModuleJson(
    override val enabled: Boolean?,
    val guest_invitation: Boolean?,
    val reservation_days_ahead: Int?,
) : BaseSettingsModuleJson(enabled)
