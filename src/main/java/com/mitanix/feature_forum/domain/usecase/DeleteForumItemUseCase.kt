/*
 * Deletes a forum item through the API that matches its type: MarketApi for MARKET, PostApi for
 * POST. After a successful delete it refreshes that type's list repository and the combined
 * FORUM_ALL list, sends a SUCCESS analytics event and reports Success. The onError callback maps
 * to Error and onFailure maps to ConnectionFailed, and both are logged as ERROR_NETWORK. The whole
 * flow lives in one lambda that the base use case receives through resultHandler.
 */
package com.mitanix.feature_forum.domain.usecase

import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_forum.data.api.MarketApi
import com.mitanix.component_forum.data.api.PostApi
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DeleteForumItemUseCase :
    BaseSwpSingleUseCase<DeleteForumItemUseCase.Input, DeleteForumItemUseCase.Result>() {

    private val marketApi: MarketApi by inject()
    private val postApi: PostApi by inject()

    override val eventName = "ContentEvents"
    override var action = "DeleteForumPost"

    /**
     * The callback is nullable. When it is null the delete, the refreshes and the analytics still
     * run, but no caller learns the outcome.
     */
    private val execute: (Input, ((Result) -> Unit)?) -> Unit = { param, onResult ->
        when (param.type) {
            ForumItemType.MARKET -> marketApi.delete(param.itemId).executeWithCallbacks(
                onSuccess = { _ ->
                    val marketRepository: ForumListRepository by inject(named(ForumListType.MARKET.name))
                    val forumRepository: ForumListRepository by inject(named(ForumListType.FORUM_ALL.name))
                    marketRepository.autoFetch()
                    forumRepository.autoFetch()
                    sendAnalytics(ActionResultType.SUCCESS, param.itemId.toString(), contextOverride = "market")
                    onResult?.invoke(Result.Success())
                },
                onError = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK, param.itemId.toString(), contextOverride = "market")
                    onResult?.invoke(Result.Error(Exception(it.toString())))
                },
                onFailure = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK, param.itemId.toString(), contextOverride = "market")
                    onResult?.invoke(Result.ConnectionFailed())
                }
            )
            // Follows the same steps as the market branch, but uses PostApi, the POST repository
            // and the analytics context "post".
            ForumItemType.POST -> postApi.delete(param.itemId).executeWithCallbacks(
                onSuccess = { _ ->
                    val postRepository: ForumListRepository by inject(named(ForumListType.POST.name))
                    val forumRepository: ForumListRepository by inject(named(ForumListType.FORUM_ALL.name))
                    postRepository.autoFetch()
                    forumRepository.autoFetch()
                    sendAnalytics(ActionResultType.SUCCESS, param.itemId.toString(), contextOverride = "post")
                    onResult?.invoke(Result.Success())
                },
                onError = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK, param.itemId.toString(), contextOverride = "post")
                    onResult?.invoke(Result.Error(Exception(it.toString())))
                },
                onFailure = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK, param.itemId.toString(), contextOverride = "post")
                    onResult?.invoke(Result.ConnectionFailed())
                }
            )
            else -> {
                // Other item types send no request. They are still logged as ERROR_NETWORK under
                // the context "forum" and reported as Error.
                sendAnalytics(ActionResultType.ERROR_NETWORK, param.itemId.toString(), contextOverride = "forum")
                onResult?.invoke(Result.Error(Exception("unknown type")))
            }
        }
    }

    override val resultHandler: (Input, ((Result) -> Unit)?) -> Unit
        get() = execute

    sealed class Result {
        /**
         * A Nothing? field can only hold null, so every Success instance is equal to every other;
         * ConnectionFailed behaves the same way.
         */
        data class Success(
            val nothing: Nothing? = null
        ) : Result()

        data class Error(
            val exception: Exception
        ) : Result()

        data class ConnectionFailed(
            val nothing: Nothing? = null
        ) : Result()
    }

    /**
     * The type selects the API and the repositories. The itemId goes to delete and, as a string,
     * to analytics.
     */
    data class Input(
        val type: ForumItemType,
        val itemId: Long
    )
}
