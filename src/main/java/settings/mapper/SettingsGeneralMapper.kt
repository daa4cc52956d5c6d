/*
 * Copies the general section of the settings response field by field from its snake_case JSON
 * names into SettingsGeneral, with no parsing, defaults or validation, so each value passes
 * through exactly as received.
 */
package settings.mapper

import com.mitanix.component_settings.data.json.entity.SettingsGeneralJson
import com.mitanix.component_settings.domain.entity.SettingsGeneral
import converter.Converter

internal object SettingsGeneralMapper: Converter<SettingsGeneral, SettingsGeneralJson> {
    override fun convert(json: SettingsGeneralJson): SettingsGeneral {
        // complex_address and its two split lines are all copied separately; none of them is built
        // from the others here.
        return SettingsGeneral(
            appFamily = json.app_family,
            appTagline = json.app_tagline,
            appleStoreLink = json.apple_store_link,
            complexAddress = json.complex_address,
            complexAddressLine1 = json.complex_address_line_1,
            complexAddressLine2 = json.complex_address_line_2,
            complexContactPhone = json.complex_contact_phone,
            dataStudioReport = json.data_studio_report,
            developerName = json.developer_name,
            gdprAnonymization = json.gdpr_anonymization,
            googlePlayLink = json.google_play_link
        )
    }
}
