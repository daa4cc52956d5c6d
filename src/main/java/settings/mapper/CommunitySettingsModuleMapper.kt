/*
 * Copies the community module's enabled flag from its JSON entity into CommunitySettingsModule;
 * SettingsModulesMapper calls it only when the response has a community entry.
 */
package settings.mapper

import com.mitanix.component_settings.data.json.entity.CommunitySettingsModuleJson
import com.mitanix.component_settings.domain.entity.CommunitySettingsModule
import converter.Converter

internal object CommunitySettingsModuleMapper: Converter<CommunitySettingsModule, CommunitySettingsModuleJson> {
    override fun convert(json: CommunitySettingsModuleJson): CommunitySettingsModule {
        return CommunitySettingsModule(
            enabled = json.enabled
        )
    }
}
