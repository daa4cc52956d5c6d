/*
 * Builds SettingsModules from the modules section by sending each module through its mapper:
 * access, community, guestbook, parking and tutorial have their own mappers, while the other seven
 * share BaseSettingsModuleMapper, which reads only the enabled flag.
 */
package settings.mapper

import com.mitanix.component_settings.data.json.entity.SettingsModulesJson
import com.mitanix.component_settings.domain.entity.SettingsModules
import converter.Converter

internal object SettingsModulesMapper: Converter<SettingsModules, SettingsModulesJson> {
    override fun convert(json: SettingsModulesJson): SettingsModules {
        return SettingsModules(
            access = json.access?.let { AccessSettingsModuleMapper.convert(it) },
            community = json.community?.let { CommunitySettingsModuleMapper.convert(it) },
            events = json.events?.let { BaseSettingsModuleMapper.convert(it) },
            facilityReports = json.facility_reports?.let { BaseSettingsModuleMapper.convert(it) },
            forumsAndMarket = json.forums_and_market?.let { BaseSettingsModuleMapper.convert(it) },
            guestbook = json.guestbook?.let { GuestbookSettingsModuleMapper.convert(it) },
            news = json.news?.let { BaseSettingsModuleMapper.convert(it) },
            parking = json.parking?.let { ParkingSettingsModuleMapper.convert(it) },
            reservations = json.reservations?.let { BaseSettingsModuleMapper.convert(it) },
            specialOffers = json.special_offers?.let { BaseSettingsModuleMapper.convert(it) },
            transport = json.transport?.let { BaseSettingsModuleMapper.convert(it) },
            tutorial = json.tutorial?.let { TutorialSettingsModuleMapper.convert(it) }
        )
    }
}
