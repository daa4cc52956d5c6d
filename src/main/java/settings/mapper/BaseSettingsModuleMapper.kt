/*
 * Copies the enabled flag of a module JSON into BaseSettingsModule; SettingsModulesMapper reuses
 * it for events, news, transport and other flag-only modules.
 */
package settings.mapper

import com.mitanix.component_settings.data.json.entity.BaseSettingsModuleJson
import com.mitanix.component_settings.domain.entity.BaseSettingsModule
import converter.Converter

internal object BaseSettingsModuleMapper : Converter<BaseSettingsModule, BaseSettingsModuleJson> {
    override fun convert(json: BaseSettingsModuleJson): BaseSettingsModule {
        return BaseSettingsModule(
            enabled = json.enabled
        )
    }
}
