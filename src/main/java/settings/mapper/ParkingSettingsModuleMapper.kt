/*
 * Maps the parking module JSON to ParkingSettingsModule, copying enabled, guest_invitation and
 * reservation_days_ahead as they are, with no range check or default applied to the day count.
 */
package settings.mapper

import com.mitanix.component_settings.data.json.entity.ParkingSettingsModuleJson
import com.mitanix.component_settings.domain.entity.ParkingSettingsModule
import converter.Converter

internal object ParkingSettingsModuleMapper : Converter<ParkingSettingsModule, ParkingSettingsModuleJson> {
    override fun convert(json: ParkingSettingsModuleJson): ParkingSettingsModule {
        return ParkingSettingsModule(
            enabled = json.enabled,
            guestInvitation = json.guest_invitation,
            reservationDaysAhead = json.reservation_days_ahead
        )
    }
}
