package com.mitanix.component_event.data.api

import com.mitanix.component_event.data.json.response.GetEventItemResponseJson
import com.mitanix.component_event.data.json.response.GetEventListResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EventApi {
    /** Latest events, e.g. the dashboard's five; order is ASC or DESC by start date. */
    @GET("events")
    fun list(@Query("offset") offset: Int, @Query("limit") limit: Int?, @Query("order") order: String): Call<GetEventListResponseJson>

    /** One page of a list tab; null filter or dates are left out of the query. */
    @GET("events")
    fun getList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int?,
        @Query("filter") filter: String?,
        @Query("date_from") dateFrom: String?,
        @Query("date_to") dateTo: String?
    ): Call<GetEventListResponseJson>

    @GET("events/{itemId}")
    fun getEntity(@Path("itemId") itemId: Long): Call<GetEventItemResponseJson>
}
