/*
 * Declares the Retrofit calls for facility reports: fetching the locations a report can be about,
 * and posting a new report. Each returned Call runs only when executed or enqueued.
 */
package com.mitanix.feature_report.data

import com.mitanix.feature_report.data.json.request.CreateReportRequestJson
import com.mitanix.feature_report.data.json.response.CreateReportResponseJson
import com.mitanix.feature_report.data.json.response.ReportLocationsResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** Facility reports: the locations a report can be about, and sending one. */
interface ReportApi {

    @GET("reports/locations")
    fun getLocations(): Call<ReportLocationsResponseJson>

    @POST("reports")
    fun createReport(@Body body: CreateReportRequestJson): Call<CreateReportResponseJson>
}
