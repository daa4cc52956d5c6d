package com.mitanix.component_settings.data.api

import com.mitanix.component_settings.data.json.response.GetSettingsResponseJson
import ko.f_2
import retrofit2.Call

interface SettingsApi {
    @f_2("settings")
    fun getSettings(): Call<GetSettingsResponseJson>
}
