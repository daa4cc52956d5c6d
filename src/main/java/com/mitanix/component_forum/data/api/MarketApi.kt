/*
 * Retrofit interface for market items. The list comes from the shared stream endpoint with
 * filter_type forum_market, while single items live under forum_markets/{id}. The create, edit,
 * delete and end calls all use that id.
 */
package com.mitanix.component_forum.data.api

import com.mitanix.component_forum.data.json.request.CreateForumItemRequestJson
import com.mitanix.component_forum.data.json.request.EditForumMarketRequestJson
import com.mitanix.component_forum.data.json.response.CreateForumMarketResponseJson
import com.mitanix.component_forum.data.json.response.EditForumMarketResponseJson
import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson
import com.mitanix.component_forum.data.json.response.MarkMarketAsEndedResponseJson
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Call

interface MarketApi {

    /**
     * Same stream call as ForumAllApi, narrowed by default to market items; if null is passed, the
     * filter is left out.
     */
    @GET("stream")
    fun getList(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 20,
        @Query("filter_type") filterType: String? = "forum_market"
    ): Call<GetStreamListResponseJson>

    @GET("forum_markets/{id}")
    fun getEntity(@Path("id") id: Long): Call<GetForumItemResponseJson>

    /**
     * Uses the same request body type as PostApi.create; only the path and response type differ.
     */
    @POST("forum_markets")
    fun create(@Body body: CreateForumItemRequestJson): Call<CreateForumMarketResponseJson>

    /**
     * PUT replaces the market item with the given id, using the edit-specific body.
     */
    @PUT("forum_markets/{id}")
    fun edit(
            @Path("id") id: Long,
            @Body body: EditForumMarketRequestJson
    ): Call<EditForumMarketResponseJson>

    /**
     * The response body is untyped, so only success or failure is useful.
     */
    @DELETE("forum_markets/{id}")
    fun delete(@Path("id") id: Long): Call<Any>

    /**
     * Marks the market item ended through a POST to its end sub-path, and returns a typed
     * response.
     */
    @POST("forum_markets/{id}/end")
    fun end(@Path("id") id: Long): Call<MarkMarketAsEndedResponseJson>

}
