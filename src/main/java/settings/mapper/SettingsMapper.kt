/*
 * Maps a whole settings response to Settings by handing each of its three sections, general, app
 * and modules, to its own mapper.
 */
package settings.mapper

import com.mitanix.component_settings.data.json.response.SettingsDataResponseJson
import com.mitanix.component_settings.domain.entity.Settings
import converter.Converter

internal object SettingsMapper: Converter<Settings, SettingsDataResponseJson> {
    override fun convert(json: SettingsDataResponseJson): Settings {
        return Settings(
            general = json.general?.let {
                SettingsGeneralMapper.convert(it)
            },
            app = json.app?.let {
                SettingsAppMapper.convert(it)
            },
            modules = json.modules?.let {
                SettingsModulesMapper.convert(it)
            }
        )
    }
}
