package com.mitanix.feature_dashboard.data.api

import com.mitanix.feature_dashboard.data.json.response.GetContentBlockListResponseJson
import com.mitanix.feature_dashboard.data.json.response.GetContentBlockResponseJson
import com.mitanix.feature_dashboard.data.json.response.GetDashboardResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface DashboardApi {

    /**
     * The dashboard definition of one type, e.g. "dashboards/mainboard": salutation, weather and
     * the widgets in display order.
     */
    @GET("dashboards/{type}")
    fun getDashboard(@Path("type") type: String): Call<GetDashboardResponseJson>

    /**
     * Content blocks of every dashboard; each names its dashboard. Pages start at 1.
     */
    @GET("content-blocks")
    fun getContentBlockList(@Query("page") page: Int): Call<GetContentBlockListResponseJson>

    @GET("content-blocks/{id}")
    fun getContentBlockDetail(@Path("id") id: Long): Call<GetContentBlockResponseJson>
}
