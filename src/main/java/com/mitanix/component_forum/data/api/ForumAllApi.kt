/*
 * Retrofit interface for the shared stream endpoint; by default it asks for 20 items from offset
 * 0, and Retrofit leaves out the null filter_type.
 */
package com.mitanix.component_forum.data.api

import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.Call

interface ForumAllApi {

    @GET("stream")
    fun getList(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 20,
        @Query("filter_type") filterType: String? = null
    ): Call<GetStreamListResponseJson>

}
