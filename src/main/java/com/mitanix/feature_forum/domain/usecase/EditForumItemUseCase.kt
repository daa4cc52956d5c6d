/*
 * Validates and submits an edit to an existing forum market listing or post, then starts image
 * uploads and refreshes cached lists. The result handler checks the title, then the description,
 * builds an edit request from the images that are already stored, and sends it through the API
 * that matches the item type. When the response has a body, it maps the returned item, passes the
 * full input image list to the upload util, calls autoFetch on the list repositories and reports
 * Success. Every outcome is also sent to analytics, and results go through an optional callback,
 * so a null callback leaves only the analytics record.
 */
package com.mitanix.feature_forum.domain.usecase

import androidx.work.WorkManager
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_forum.data.api.MarketApi
import com.mitanix.component_forum.data.api.PostApi
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.mitanix.component_forum.data.json.request.EditForumMarketRequestJson
import com.mitanix.component_forum.data.json.request.EditForumPostRequestJson
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.data.utils.UploadForumItemImagesUtil
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import forum.mapper.ForumItemMapper
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * APIs and WorkManager are injected lazily through Koin. List repositories are resolved by
 * qualifier name only when an edit succeeds.
 */
internal class EditForumItemUseCase : BaseSwpSingleUseCase<EditForumItemUseCase.Input, EditForumItemUseCase.Result>() {
    private val marketApi: MarketApi by inject()
    private val postApi: PostApi by inject()
    private val workManager: WorkManager by inject()

    override val eventName: String = "ContentEvents"

    override val action: String = "EditForumPost"

    /**
     * The title is checked before the description, so input that is blank in both reports only
     * EmptyTitle. isBlank also rejects text that is only whitespace, such as "  ".
     */
    override val resultHandler: (Input, ((Result) -> Unit)?) -> Unit = { input, result ->
        if (input.title.isBlank()) {
            sendAnalytics(ActionResultType.ERROR_INVALID_FORM, input.itemId.toString())
            result?.invoke(Result.EmptyTitle())
        } else if (input.description.isBlank()) {
            sendAnalytics(ActionResultType.ERROR_INVALID_FORM, input.itemId.toString())
            result?.invoke(Result.EmptyDescription())
        } else {
            // Example: with image A (no path, id 12) and image B (with a local path), the request
            // carries only ImageJson(12), and B is left to the upload step.
            val images = mutableListOf<ImageJson>()
            // Images already on the server (no local path, non-null id) go into the edit request; new
            // local ones are uploaded afterwards. With no images, an empty list is sent.
            input.images?.filter { it.path == null }?.forEach { image->
                image.id?.toLong()?.let { images.add(ImageJson(it)) }
            }
            when (input.type) {
                ForumItemType.MARKET -> {
                    // The 0L fills the id field of the JSON. The item being edited is identified
                    // by input.itemId, which is passed to edit.
                    val requestJson = EditForumMarketRequestJson(
                        MarketJson(0L, name = input.title, content = input.description, images = images)
                    )
                    marketApi.edit(input.itemId, requestJson).executeWithCallbacks(onSuccess = {
                        if (it.body() == null) {
                            sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "market")
                            result?.invoke(Result.Error(Exception("body is null")))
                        }
                        it.body()?.let { bodyJson ->
                            val item = ForumItemMapper.mapMarket(bodyJson.forum_market)
                            // The upload uses the id and type of the mapped response rather than
                            // the input, so the mapper must supply both or the non-null assertions
                            // throw. A null image list skips the upload entirely.
                            input.images?.let { images ->
                                UploadForumItemImagesUtil.upload(workManager, item.itemId!!, item.itemType!!, images)
                            }
                            // Refresh the cached lists that show the edited item
                            if (item.itemType == ForumItemType.MARKET) {
                                // The MARKET list is refreshed only when the mapped type is
                                // MARKET, while FORUM_ALL is refreshed on every successful edit.
                                get<ForumListRepository>(named(ForumListType.MARKET.name)).autoFetch()
                            }
                            get<ForumListRepository>(named(ForumListType.FORUM_ALL.name)).autoFetch()

                            // The id comes from the response, so analytics may receive null here
                            // when the mapper leaves it unset.
                            sendAnalytics(ActionResultType.SUCCESS, item.itemId?.toString(), "market")

                            result?.invoke(Result.Success())
                        }
                    }, onError = {
                        sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "market")
                        result?.invoke(Result.Error(Exception(it.toString())))
                    }, onFailure = {
                        sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "market")
                        result?.invoke(Result.ConnectionFailed())
                    })
                }
                // Mirrors the market branch, using PostApi, mapPost, the "post" analytics label
                // and the POST list qualifier.
                ForumItemType.POST -> {
                    val requestJson = EditForumPostRequestJson(
                        PostJson(0L, name = input.title, content = input.description, images = images)
                    )
                    postApi.edit(input.itemId, requestJson).executeWithCallbacks(onSuccess = {
                        if (it.body() == null) {
                            sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "post")
                            result?.invoke(Result.Error(Exception("body is null")))
                        }
                        it.body()?.let { bodyJson ->
                            val item = ForumItemMapper.mapPost(bodyJson.forum_post)
                            input.images?.let { images ->
                                UploadForumItemImagesUtil.upload(workManager, item.itemId!!, item.itemType!!, images)
                            }
                            // Refresh the cached lists that show the edited item
                            if (item.itemType == ForumItemType.POST) {
                                get<ForumListRepository>(named(ForumListType.POST.name)).autoFetch()
                            }
                            get<ForumListRepository>(named(ForumListType.FORUM_ALL.name)).autoFetch()

                            sendAnalytics(ActionResultType.SUCCESS, item.itemId?.toString(), "post")

                            result?.invoke(Result.Success())
                        }
                    }, onError = {
                        sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "post")
                        result?.invoke(Result.Error(Exception(it.toString())))
                    }, onFailure = {
                        sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "post")
                        result?.invoke(Result.ConnectionFailed())
                    })
                }
                else -> {
                    // Any other item type sends no request. It is reported as Error, and analytics
                    // records it as a network error with the "forum" label.
                    sendAnalytics(ActionResultType.ERROR_NETWORK, input.itemId.toString(), "forum")
                    result?.invoke(Result.Error(Exception("unknown type")))
                }
            }
        }
    }

    /**
     * images may be null, which sends an empty image list in the request and starts no upload.
     */
    data class Input(val itemId: Long, val type: ForumItemType, val title: String, val description: String, val images:  List<Image>?)

    /**
     * The variants without data declare a nullable Nothing field because a Kotlin data class needs
     * at least one constructor property. That field can only ever hold null.
     */
    sealed class Result {
        data class Success(val nothing: Nothing? = null) : Result()
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
        data class Error(val exception: Exception) : Result()
        data class EmptyTitle(val nothing: Nothing? = null) : Result()
        data class EmptyDescription(val nothing: Nothing? = null) : Result()
    }
}
