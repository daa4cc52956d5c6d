/*
 * Sends the comment text for a given item type and id, then maps the response body. It reports
 * through the optional callback one of three results: success with the mapped comment, an error,
 * or a connection failure. If the caller passes no callback, the request still runs but its
 * outcome is dropped.
 */
package com.mitanix.feature_forum.domain.usecase

import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.component_forum.data.api.ForumCommentApi
import com.mitanix.component_forum.data.json.request.CreateForumCommentRequestJson
import com.mitanix.component_forum.domain.entity.ForumComment
import com.mitanix.component_forum.domain.entity.ForumItemType
import forum.mapper.ForumCommentMapper
import org.koin.core.component.inject

/**
 * Posts a comment under a forum item (POST {forumType}/{postId}/comments) and returns the stored
 * comment, which replaces the optimistic local one.
 */
class CreateForumCommentUseCase :
    BaseSingleUseCase<CreateForumCommentUseCase.CreateForumCommentInput, CreateForumCommentUseCase.CreateForumCommentResult>() {

    /**
     * The lambda reads commentApi, which is declared below and resolved lazily by inject(), so the
     * API is fetched when the handler runs.
     */
    override val resultHandler: (CreateForumCommentInput, ((CreateForumCommentResult) -> Unit)?) -> Unit = { input, onResult ->
        commentApi.createForumComment(input.itemType.apiCode, input.itemId, CreateForumCommentRequestJson(input.content))
            .executeWithCallbacks(
                onSuccess = { result ->
                    val comment = result.body()?.comment?.let { ForumCommentMapper.convert(it) }
                    onResult?.invoke(
                        if (comment != null) CreateForumCommentResult.CreateForumCommentSuccess(comment)
                        else CreateForumCommentResult.CreateForumCommentError(Exception("body is null"))
                    )
                },
                onError = { onResult?.invoke(CreateForumCommentResult.CreateForumCommentError(Exception(it.toString()))) },
                onFailure = { onResult?.invoke(CreateForumCommentResult.CreateForumCommentConnectionFailed()) }
            )
    }

    private val commentApi: ForumCommentApi by inject()

    data class CreateForumCommentInput(val itemType: ForumItemType, val itemId: Long, val content: String)

    sealed class CreateForumCommentResult {
        data class CreateForumCommentSuccess(val comment: ForumComment) : CreateForumCommentResult()
        data class CreateForumCommentError(val exception: Exception) : CreateForumCommentResult()
        // Carries no data. The nullable Void field with a default gives the data class the
        // constructor parameter it must have.
        data class CreateForumCommentConnectionFailed(val nothing: Void? = null) : CreateForumCommentResult()
    }
}
