/*
 * Validates a new forum item and creates it through the market or post API, reporting exactly one
 * Result per call via the optional callback. Title and description are checked first, then the
 * item type picks the API, request field, mapper and list repository. On a successful response
 * with a body, the mapped item's images are handed to UploadForumItemImagesUtil along with
 * WorkManager, the named list repositories are told to autoFetch inside uiWork blocks, and Success
 * is returned with the item id. Every outcome, including validation failures, also calls
 * sendAnalytics with an ActionResultType and, in most cases, a context label.
 */
package com.mitanix.feature_forum.domain.usecase

import androidx.work.WorkManager
import com.mitanix.base.device.extension.uiWork
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_forum.data.api.MarketApi
import com.mitanix.component_forum.data.api.PostApi
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.mitanix.component_forum.data.json.request.CreateForumItemRequestJson
import com.mitanix.component_forum.data.json.response.CreateForumMarketResponseJson
import com.mitanix.component_forum.data.json.response.CreateForumPostResponseJson
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.data.utils.UploadForumItemImagesUtil
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import forum.mapper.ForumItemMapper
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import retrofit2.Response

class CreateForumItemUseCase : BaseSwpSingleUseCase<CreateForumItemUseCase.Input, CreateForumItemUseCase.Result>() {

    /**
     * These override base-class members; action is a var, but nothing in this class reassigns it.
     */
    override val eventName = "ContentEvents"
    override var action = "PublishForumPost"

    /**
     * Koin's inject() is lazy, so each dependency is resolved on first use; a market-only call
     * never resolves postApi.
     */
    private val marketApi: MarketApi by inject()
    private val postApi: PostApi by inject()
    private val workManager by inject<WorkManager>()

    /**
     * The nullable Nothing field can only hold null; it exists because a Kotlin data class needs
     * at least one constructor parameter.
     */
    sealed class Result {
        data class Success(val forumItemId: Long) : Result()
        data class EmptyTitle(val nothing: Nothing? = null) : Result()
        data class EmptyDescription(val nothing: Nothing? = null) : Result()
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
        data class Error(val exception: Exception) : Result()
    }

    /**
     * A null images list skips the upload step entirely; an empty list still reaches
     * UploadForumItemImagesUtil.upload.
     */
    data class Input(
        val type: ForumItemType,
        val title: String,
        val description: String,
        val images: List<Image>?
    )

    /**
     * The checks run in order, so a call with both fields blank yields only EmptyTitle. isBlank
     * treats whitespace-only text such as "   " as empty. If onResult is null, the request and
     * analytics still run but no result is delivered.
     */
    override val resultHandler: (Input, ((Result) -> Unit)?) -> Unit = { input: Input, onResult: ((Result) -> Unit)? ->
        // Check if title is empty
        if (input.title.isBlank()) {
            sendAnalytics(ActionResultType.ERROR_INVALID_FORM)
            onResult?.invoke(Result.EmptyTitle())
        }

        // Check if description is empty
        else if (input.description.isBlank()) {
            sendAnalytics(ActionResultType.ERROR_INVALID_FORM)
            onResult?.invoke(Result.EmptyDescription())
        }

        else {
            when (input.type) {
                ForumItemType.MARKET -> {
                    // Only the market argument is passed here, so the request carries the title
                    // and description under the market entry.
                    val request = CreateForumItemRequestJson(market = MarketJson(0, input.title, input.description))
                    // Each of the three callbacks below ends with a single onResult call, so the
                    // caller always gets one Result whichever path the call takes.
                    marketApi.create(request).executeWithCallbacks(
                        onSuccess = { response: Response<CreateForumMarketResponseJson> ->
                            if (response.body() == null) {
                                // After this Error, the body?.let block below is skipped because
                                // the body is null, so Success is never sent as well.
                                sendAnalytics(ActionResultType.ERROR_NETWORK, contextOverride = "market")
                                onResult?.invoke(Result.Error(Exception("body is null")))
                            }

                            response.body()?.let { body ->
                                val forumMarket = ForumItemMapper.mapMarket(body.forum_market)
                            
                            // Images are handed off before the list refresh and before Success is
                            // reported; a null itemId or itemType from the mapper would throw
                            // here.
                            input.images?.let {
                                val uploadForumItemImagesUtil = UploadForumItemImagesUtil
                                uploadForumItemImagesUtil.upload(workManager, forumMarket.itemId!!, forumMarket.itemType!!, it)
                            }

                            // The repository is looked up by a Koin qualifier equal to the list
                            // type's name, for example "MARKET", so it must be registered under
                            // exactly that name.
                            when (forumMarket.itemType) {
                                ForumItemType.MARKET -> uiWork() {
                                    val repository: ForumListRepository by inject(named(ForumListType.MARKET.name))
                                    repository.autoFetch()
                                }
                                else -> {}
                            }
                            // The combined forum list and the dashboard list are refreshed for
                            // every created item, whatever its type.
                            uiWork() {
                                val forumAllRepository: ForumListRepository by inject(named(ForumListType.FORUM_ALL.name))
                                val dashboardRepository: ForumListRepository by inject(named(ForumListType.DASHBOARD.name))
                                forumAllRepository.autoFetch()
                                dashboardRepository.autoFetch()
                            }
                                // Analytics gets the id as a string or null, while Success below
                                // force-unwraps the same id.
                                sendAnalytics(ActionResultType.SUCCESS, forumMarket.itemId?.toString(), "market")
                                onResult?.invoke(Result.Success(forumItemId = forumMarket.itemId!!))
                            }
                        },
                        onError = {
                            sendAnalytics(ActionResultType.ERROR_INVALID_FORM, contextOverride = "market")
                            onResult?.invoke(Result.Error(Exception(it.toString())))
                        },
                        onFailure = {
                            // Check internet connection
                            sendAnalytics(ActionResultType.ERROR_NETWORK, contextOverride = "market")
                            onResult?.invoke(Result.ConnectionFailed())
                        }
                    )
                }

                // This branch follows the market flow step for step, using PostApi, the post
                // request field, mapPost and the POST list repository.
                ForumItemType.POST -> {
                    val request = CreateForumItemRequestJson(post = PostJson(0, input.title, input.description))
                    postApi.create(request).executeWithCallbacks(
                        onSuccess = { response: Response<CreateForumPostResponseJson> ->
                            if (response.body() == null) {
                                // As with markets, a null body reports Error and skips the mapping
                                // block, so only one result is delivered.
                                sendAnalytics(ActionResultType.ERROR_NETWORK, contextOverride = "post")
                                onResult?.invoke(Result.Error(Exception("body is null")))
                            }

                            response.body()?.let { body ->
                                val forumPost = ForumItemMapper.mapPost(body.forum_post)

                                input.images?.let {
                                    val uploadForumItemImagesUtil = UploadForumItemImagesUtil
                                    uploadForumItemImagesUtil.upload(workManager, forumPost.itemId!!, forumPost.itemType!!, it)
                                }

                                when (forumPost.itemType) {
                                    // Only a mapped item of type POST refreshes the POST list; any
                                    // other type skips straight to the shared refresh.
                                    ForumItemType.POST -> uiWork() {
                                        val repository: ForumListRepository by inject(named(ForumListType.POST.name))
                                        repository.autoFetch()
                                    }
                                    else -> {}
                                }
                                uiWork() {
                                    val forumAllRepository: ForumListRepository by inject(named(ForumListType.FORUM_ALL.name))
                                    val dashboardRepository: ForumListRepository by inject(named(ForumListType.DASHBOARD.name))
                                    forumAllRepository.autoFetch()
                                    dashboardRepository.autoFetch()
                                }
                                // The context label "post" separates these analytics events from
                                // the "market" ones sent by the other branch.
                                sendAnalytics(ActionResultType.SUCCESS, forumPost.itemId?.toString(), "post")
                                onResult?.invoke(Result.Success(forumItemId = forumPost.itemId!!))
                            }
                        },
                        onError = {
                            sendAnalytics(ActionResultType.ERROR_NETWORK, contextOverride = "post")
                            onResult?.invoke(Result.Error(Exception(it.toString())))
                        },
                        onFailure = {
                            // Check internet connection
                            sendAnalytics(ActionResultType.ERROR_NETWORK, contextOverride = "post")
                            onResult?.invoke(Result.ConnectionFailed())
                        }
                    )
                }

                else -> {
                    // Any ForumItemType other than MARKET or POST ends here without a network
                    // request, reported as an invalid form under the "forum" context.
                    sendAnalytics(ActionResultType.ERROR_INVALID_FORM, contextOverride = "forum")
                    onResult?.invoke(Result.Error(Exception("unknown type")))
                }
            }
        }
    }
}
