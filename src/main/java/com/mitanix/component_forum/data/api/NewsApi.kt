/*
 * Read-only Retrofit interface for news: a stream list filtered to news by default, and a single
 * item fetched by id.
 */
package com.mitanix.component_forum.data.api

import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Call

interface NewsApi {

    @GET("stream")
    fun getList(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 20,
        @Query("filter_type") filterType: String? = "news"
    ): Call<GetStreamListResponseJson>

    /**
     * Returns the same response type as the other getEntity calls, so one parser handles them all.
     */
    @GET("news/{newsId}")
    fun getEntity(@Path("newsId") newsId: Long): Call<GetForumItemResponseJson>

}
