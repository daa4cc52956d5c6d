package com.mitanix.feature_dashboard.data.api

import com.mitanix.feature_dashboard.data.json.response.GetDashboardResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface DashboardApi {

    /**
     * The dashboard definition of one type, e.g. "dashboards/mainboard": salutation, weather and
     * the widgets in display order.
     */
    @GET("dashboards/{type}")
    fun getDashboard(@Path("type") type: String): Call<GetDashboardResponseJson>
}
