/*
 * Marks a forum item's comments as read on the server for market, post and news items, and reports
 * Success, Error or ConnectionFailed through the optional callback. For any other item type no
 * request is sent and the callback is never invoked, so a caller waiting for a result gets
 * nothing.
 */
package com.mitanix.feature_forum.domain.usecase

import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.component_forum.data.api.ForumCommentApi
import com.mitanix.component_forum.domain.entity.ForumItemType
import org.koin.core.component.inject

class ReadCommentUseCase : BaseSingleUseCase<ReadCommentUseCase.Input, ReadCommentUseCase.ReadCommentResult>() {

    override val resultHandler: (Input, ((ReadCommentResult) -> Unit)?) -> Unit = { input, onResult ->
        // Only these item types support marking comments as read
        if (listOf(ForumItemType.MARKET, ForumItemType.POST, ForumItemType.NEWS).contains(input.forumItemType)) {
            // The type's apiCode, not the enum value itself, identifies the item kind in the
            // request.
            commentApi.markForumCommentsAsRead(input.forumItemType.apiCode, input.forumItemId).executeWithCallbacks(
                onSuccess = { onResult?.invoke(ReadCommentResult.Success()) },
                onError = { onResult?.invoke(ReadCommentResult.Error(Exception(it.toString()))) },
                onFailure = { onResult?.invoke(ReadCommentResult.ConnectionFailed()) }
            )
        }
    }

    data class Input(val forumItemType: ForumItemType, val forumItemId: Long)

    sealed class ReadCommentResult {
        /**
         * The Void? parameter defaults to null because a Kotlin data class needs at least one
         * constructor parameter.
         */
        data class Success(val nothing: Void? = null) : ReadCommentResult()
        data class Error(val exception: Exception) : ReadCommentResult()
        data class ConnectionFailed(val nothing: Void? = null) : ReadCommentResult()
    }

    val commentApi: ForumCommentApi by inject()
}
