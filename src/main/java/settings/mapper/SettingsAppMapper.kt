/*
 * Wraps the app section's minimal_android_version in SettingsApp unchanged; SettingsMapper calls
 * it only when the response contains an app section.
 */
package settings.mapper

import com.mitanix.component_settings.data.json.entity.SettingsAppJson
import com.mitanix.component_settings.domain.entity.SettingsApp
import converter.Converter

internal object SettingsAppMapper: Converter<SettingsApp, SettingsAppJson> {
    override fun convert(json: SettingsAppJson): SettingsApp {
        return SettingsApp(
            minimalAndroidVersion = json.minimal_android_version
        )
    }
}
