/*
 * Retrofit endpoints for the metrics list and for one metric's detail, with paths relative to the
 * client's base URL.
 */
package com.mitanix.component_metrics.data.api

import com.mitanix.component_metrics.data.json.response.GetMetricsDetailResponseJson
import com.mitanix.component_metrics.data.json.response.GetMetricsListResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/** The building's metrics (dashboard widget) and one metric's detail. */
interface MetricsApi {

    @GET("metrics")
    fun getMetricsList(): Call<GetMetricsListResponseJson>

    /**
     * The id fills the path, so 42 gives metrics/42.
     */
    @GET("metrics/{id}")
    fun getMetricsDetail(@Path("id") id: Long): Call<GetMetricsDetailResponseJson>
}
