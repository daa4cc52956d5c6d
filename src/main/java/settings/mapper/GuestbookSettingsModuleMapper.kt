/*
 * Carries the guestbook enabled flag over into GuestbookSettingsModule; the parameter is non-null,
 * so SettingsModulesMapper turns a missing guestbook entry into null instead of calling it.
 */
package settings.mapper

import com.mitanix.component_settings.data.json.entity.GuestbookSettingsModuleJson
import com.mitanix.component_settings.domain.entity.GuestbookSettingsModule
import converter.Converter

internal object GuestbookSettingsModuleMapper : Converter<GuestbookSettingsModule, GuestbookSettingsModuleJson> {
    override fun convert(json: GuestbookSettingsModuleJson): GuestbookSettingsModule {
        return GuestbookSettingsModule(
            enabled = json.enabled
        )
    }
}
