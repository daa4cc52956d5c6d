/*
 * Retrofit interface for forum posts. The list comes from the shared stream endpoint with
 * filter_type forum_post, and single posts are read, created, replaced and deleted under
 * forum_posts. Create takes the same body type as MarketApi, but edit uses its own post-specific
 * body.
 */
package com.mitanix.component_forum.data.api

import com.mitanix.component_forum.data.json.request.CreateForumItemRequestJson
import com.mitanix.component_forum.data.json.request.EditForumPostRequestJson
import com.mitanix.component_forum.data.json.response.CreateForumPostResponseJson
import com.mitanix.component_forum.data.json.response.EditForumPostResponseJson
import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Call

interface PostApi {

    /**
     * With the defaults, this asks for 20 posts starting at offset 0.
     */
    @GET("stream")
    fun getList(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 20,
        @Query("filter_type") filterType: String? = "forum_post"
    ): Call<GetStreamListResponseJson>

    @GET("forum_posts/{postId}")
    fun getEntity(@Path("postId") postId: Long): Call<GetForumItemResponseJson>

    @POST("forum_posts")
    fun create(@Body body: CreateForumItemRequestJson): Call<CreateForumPostResponseJson>

    /**
     * Sends the whole edit body by PUT to the post with the given id.
     */
    @PUT("forum_posts/{id}")
    fun edit(@Path("id") id: Long, @Body body: EditForumPostRequestJson): Call<EditForumPostResponseJson>

    /**
     * The response body is untyped, so only success or failure is useful.
     */
    @DELETE("forum_posts/{id}")
    fun delete(@Path("id") id: Long): Call<Any>

}
