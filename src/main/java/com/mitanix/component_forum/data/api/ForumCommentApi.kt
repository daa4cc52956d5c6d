/*
 * Retrofit interface for the comments on a forum item. The same three calls serve every item kind,
 * because the kind is passed as the forumType path segment.
 */
package com.mitanix.component_forum.data.api

import com.mitanix.component_forum.data.json.request.CreateForumCommentRequestJson
import com.mitanix.component_forum.data.json.response.CreateForumCommentResponseJson
import com.mitanix.component_forum.data.json.response.GetForumCommentListResponseJson
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Call

interface ForumCommentApi {

    /**
     * By default this returns 10 comments from offset 0, newest first, sorted by cms_created in
     * DESC order.
     */
    @GET("{forumType}/{id}/comments")
    fun getForumCommentList(
        @Path("forumType") forumType: String,
        @Path("id") postId: Long,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 10,
        @Query("order_by[cms_created]") orderBy: String = "DESC"
    ): Call<GetForumCommentListResponseJson>

    /**
     * postId here is the same item id used as {id} in the list call.
     */
    @POST("{forumType}/{postId}/comments")
    fun createForumComment(
            @Path("forumType") forumType: String,
            @Path("postId") postId: Long,
            @Body body: CreateForumCommentRequestJson
    ): Call<CreateForumCommentResponseJson>

    /**
     * The response body is typed Any, so callers should only check whether the call succeeded.
     */
    @POST("{forumType}/{forumItemId}/read")
    fun markForumCommentsAsRead(
            @Path("forumType") forumType: String,
            @Path("forumItemId") forumItemId: Long
    ): Call<Any>

}
