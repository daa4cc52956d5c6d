/*
 * Retrofit service whose single GET on the relative path settings returns an unexecuted Call.
 */
package com.mitanix.component_settings.data.api

import com.mitanix.component_settings.data.json.response.GetSettingsResponseJson
import retrofit2.http.GET
import retrofit2.Call

interface SettingsApi {
    @GET("settings")
    fun getSettings(): Call<GetSettingsResponseJson>
}
