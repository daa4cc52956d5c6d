/*
 * Copies a company setting's module, key and value unchanged from its JSON form into the
 * invitation screen's Setting.
 */
package jd

import com.mitanix.component_invite.data.json.entity.CompanySettingsAllAsVipsJson
import converter.Converter
import invite.Setting

object CompanySettingsAllAsVipsMapper : Converter<Setting, CompanySettingsAllAsVipsJson> {
    override fun convert(json: CompanySettingsAllAsVipsJson): Setting =
        Setting(module = json.module, key = json.key, value = json.value)
}
