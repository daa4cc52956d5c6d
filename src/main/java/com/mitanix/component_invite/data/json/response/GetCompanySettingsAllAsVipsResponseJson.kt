/*
 * Response body with one optional company_setting object, left null when the JSON has no such key.
 */
package com.mitanix.component_invite.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_invite.data.json.entity.CompanySettingsAllAsVipsJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetCompanySettingsAllAsVipsResponseJson(
    val company_setting: CompanySettingsAllAsVipsJson?
)
