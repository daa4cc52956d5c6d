/*
 * Backs the detail screen for one forum item and its comments. The item id and type are read
 * lazily from the arguments bundle, with deep-link extras as a fallback, and they select which
 * detail, comment and list repositories Koin injects. The item LiveData feeds many derived flags
 * through map, and the comment repository's items become a list with date headers. Actions launch
 * use cases whose results either update repositories or post messages. A new comment is shown at
 * once under a temporary id and swapped for the server copy on success, and comment and unread
 * counts are copied into both list repositories.
 */
package com.mitanix.feature_forum.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import android.text.SpannedString
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.base.device.extension.isSameDay
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.data.utils.UploadForumItemImagesUtil
import com.mitanix.component_forum.domain.entity.ForumComment
import com.mitanix.component_forum.domain.entity.ForumItem
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.feature_forum.data.repository.ForumCommentRepository
import com.mitanix.feature_forum.data.repository.ForumDetailRepository
import com.mitanix.feature_forum.domain.usecase.CreateForumCommentUseCase
import com.mitanix.feature_forum.domain.usecase.DeleteForumItemUseCase
import com.mitanix.feature_forum.domain.usecase.EndMarketUseCase
import com.mitanix.feature_forum.domain.usecase.ReadCommentUseCase
import com.mitanix.feature_forum.domain.usecase.RedeemSpecialOfferUseCase
import com.squareup.moshi.Moshi
import forum.listitem.ForumCommentListItem
import deeplink.DeepLinkUtils
import app.forum.callback.ForumActions
import org.joda.time.DateTime
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import eu.dralania.swp.park125.R.string as Strings

/**
 * The arguments bundle may be null, in which case the id resolves to 0 and the type to NEWS.
 */
class ForumDetailViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    override val screenName: String = "ContentEvents"

    /**
     * Makes hasNewComments emit true at most once; addComment clears it so the next comment list
     * can raise the notice again.
     */
    private var commentsNoticeShown = false

    /**
     * Prefers a positive id in the bundle, then a positive id in the deep-link extras, and
     * otherwise ends at 0. Bundle.getLong returns 0 for a missing key, so a missing id also falls
     * through to the next source.
     */
    private val forumItemId: Long by lazy {
        (arguments?.getLong("forumItemId")?.takeIf { it > 0 })
            ?: arguments?.let { DeepLinkUtils.getDeepLinkExtras(it)?.getLong("forumItemId") }?.takeIf { it > 0 }
            ?: 0L
    }
    private val forumItemType: ForumItemType by lazy {
        // Same lookup order as the id. A name that is not a ForumItemType constant, or a missing
        // type, falls back to NEWS.
        val rawType = arguments?.getString("forumItemType")
            ?: arguments?.let { DeepLinkUtils.getDeepLinkExtras(it)?.getString("forumItemType") }
        rawType?.let { name -> ForumItemType.values().firstOrNull { t -> t.name == name } } ?: ForumItemType.NEWS
    }
    /**
     * The when is exhaustive, so every item type maps to the list type of the same name. The
     * result is used below as the Koin qualifier for forumListRepository.
     */
    private val forumListType: ForumListType by lazy {
        when (forumItemType) {
            ForumItemType.MARKET -> ForumListType.MARKET
            ForumItemType.POST -> ForumListType.POST
            ForumItemType.NEWS -> ForumListType.NEWS
            ForumItemType.SPECIAL_OFFER -> ForumListType.SPECIAL_OFFER
        }
    }

    // App state
    private val profileStore: ForumActions by inject()
    private val userRepository: AppStateRepository by inject()

    // Repositories
    private val forumDetailRepository: ForumDetailRepository by inject { parametersOf(forumItemType, forumItemId) }
    /**
     * The item id and type are passed as injection parameters, so the comment repository is scoped
     * to this one item.
     */
    private val commentRepository: ForumCommentRepository by inject { parametersOf(forumItemId, forumItemType) }
    /**
     * This is the list for this item's own type, and the next line is the FORUM_ALL list.
     * replaceComment and clearUnreadCount patch the matching entry in both lists.
     */
    private val forumListRepository: ForumListRepository by inject(named(forumListType.toString()))
    private val marketListRepository: ForumListRepository by inject(named(ForumListType.FORUM_ALL.name))

    // Use-cases
    private val deleteForumItemUseCase: DeleteForumItemUseCase by inject()
    private val redeemSpecialOfferUseCase: RedeemSpecialOfferUseCase by inject()
    private val endMarketUseCase: EndMarketUseCase by inject()
    private val createCommentUseCase: CreateForumCommentUseCase by inject()
    private val readCommentUseCase: ReadCommentUseCase by inject()

    /**
     * This runs during construction and resolves forumDetailRepository at once. That in turn
     * forces forumItemType and forumItemId to be read from the arguments.
     */
    val forumItemLiveData: MutableLiveData<ForumItem?> = forumDetailRepository.getItem()
    val itemContent: LiveData<Spanned?> = forumItemLiveData.map { item ->
        item?.text?.let { text ->
            val isMarkdownRequired = listOf(ForumItemType.SPECIAL_OFFER, ForumItemType.NEWS).contains(item.itemType)
            // Only special offers and news are converted with toMarkdown; other types show their
            // text unstyled. An item or text that is null gives null.
            if (isMarkdownRequired) {
                markdown.toMarkdown(text)
            } else SpannedString(text)
        }
    }
    private val isItemLoading: MutableLiveData<Boolean> = forumDetailRepository.getLoading()
    /**
     * For a special offer with isUsed == false and redeemedCode "X1", this gives true. If isUsed
     * is null or the code is blank, it gives false. A null item or a null itemType gives null, and
     * any other type gives false.
     */
    val isRedeemable: LiveData<Boolean?> = forumItemLiveData.map { item ->
        if (item == null) return@map null
        when (item.itemType) {
            ForumItemType.SPECIAL_OFFER -> {
                item.isUsed == false && item.redeemedCode.isNullOrBlank().not()
            }
            null -> null
            else -> false
        }
    }
    /**
     * This is true only when the current user wrote the item and commentsTotal is exactly 0. A
     * null item gives false because null never equals 0.
     */
    val hasNoComments: LiveData<Boolean> = forumItemLiveData.map { item ->
        val isMine = item?.author?.id == userRepository.requireAppState().userId
        isMine && item?.commentsTotal == 0
    }
    /**
     * A null isEnded counts as not endable, because the check needs isEnded to be exactly false.
     */
    val canEndMarket: LiveData<Boolean> = forumItemLiveData.map { item ->
        item?.itemType == ForumItemType.MARKET && item.author?.id == userRepository.requireAppState().userId && item.isEnded == false
    }
    val specialOfferRedeemed: LiveData<Boolean?> = forumItemLiveData.map { item -> if (item?.itemType == ForumItemType.SPECIAL_OFFER) item.isUsed else null }
    val isMarketEnded: LiveData<Boolean> = forumItemLiveData.map { item -> if (item?.itemType == ForumItemType.MARKET) item.isEnded ?: false else false }
    /**
     * Reads the code from the item's current value whenever specialOfferRedeemed emits. It is null
     * unless the offer is reported used.
     */
    val redeemCode: LiveData<String?> = specialOfferRedeemed.map { used -> if (used == true) forumItemLiveData.value?.redeemedCode else null }
    /**
     * Null while the upload map itself is null; otherwise true while the map holds an entry keyed
     * by this item's id.
     */
    val isImageUploading: LiveData<Boolean?> = UploadForumItemImagesUtil.imagesByItemId.map { it?.containsKey(forumItemId) }
    /**
     * The fallback to the upload util applies only when the item's images list is null. An empty
     * list stays empty, and a null item passes a null id.
     */
    val itemImages: LiveData<List<Image>?> = forumItemLiveData.map { item -> item?.images?.mapNotNull { it.image } ?: UploadForumItemImagesUtil.getImagesForItem(item?.itemId) }
    val notSpecialOffer: LiveData<Boolean> = forumItemLiveData.map { item -> item != null && item.itemType != ForumItemType.SPECIAL_OFFER }
    val hasUrl: LiveData<Boolean> = forumItemLiveData.map { item -> item?.url.isNullOrEmpty().not() }
    /**
     * Reflects whether phone is non-empty, and the next line's hasLink reflects whether email is
     * non-empty.
     */
    val hasContact: LiveData<Boolean> = forumItemLiveData.map { item -> item?.phone.isNullOrEmpty().not() }
    val hasLink: LiveData<Boolean> = forumItemLiveData.map { item -> item?.email.isNullOrEmpty().not() }
    val hasDescription: LiveData<Boolean> = forumItemLiveData.map { item -> item?.text.isNullOrEmpty().not() }
    /**
     * Maps each type to a string resource id; a null item or type gives null.
     */
    val typeIconRes: LiveData<Int?> = forumItemLiveData.map { item ->
        when (item?.itemType) {
            ForumItemType.MARKET -> Strings.forumTypeMarket
            ForumItemType.POST -> Strings.forumTypePost
            ForumItemType.NEWS -> Strings.forumTypeNews
            ForumItemType.SPECIAL_OFFER -> Strings.forumTypeSpecialOffer
            null -> null
        }
    }
    /**
     * Each source recomputes using the other's current value. The result is true only for a loaded
     * item that is not a special offer while isItemLoading is explicitly false. The mediator holds
     * no value until one of its sources emits.
     */
    val redeemButtonVisible: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(isItemLoading) { loading -> value = notSpecialOffer.value == true && !loading }
        addSource(notSpecialOffer) { value -> this.value = value && isItemLoading.value == false }
    }

    // Comments
    val isLoading: MutableLiveData<Boolean> = commentRepository.getLoading()
    val isRefreshing: MutableLiveData<Boolean> = commentRepository.getRefreshing()
    val errorState: MutableLiveData<Boolean> = commentRepository.getError()
    /**
     * Rebuilt on each change of the repository's items, so a change to pendingCommentIds shows
     * only after the next items update.
     */
    val commentsList: LiveData<ArrayList<ForumCommentListItem>> = commentRepository.getItems().map { buildCommentItems(it) }
    val hasNewComments: LiveData<Boolean> = commentsList.map { shouldShowNewComments(it) }
    /**
     * Holds the temporary ids of comments sent but not yet confirmed. buildCommentItems marks
     * these as sendInProgress.
     */
    private val pendingCommentIds: MutableList<Long> = mutableListOf()

    init {
        observeLoading(
            forumDetailRepository.getUpdating(),
            redeemSpecialOfferUseCase.loading,
            deleteForumItemUseCase.loading,
            endMarketUseCase.loading
        )
        // Each non-empty emission launches a read request, including those caused by addComment,
        // replaceComment and refreshes. On success, unread counts are zeroed locally.
        commentRepository.getItems().observeForever { comments ->
            if (comments.isNullOrEmpty().not()) {
                val readInput = ReadCommentUseCase.Input(forumItemType, forumItemId)
                readCommentUseCase.launch(readInput) { result ->
                    when (result) {
                        is ReadCommentUseCase.ReadCommentResult.Success -> clearUnreadCount()
                        is ReadCommentUseCase.ReadCommentResult.ConnectionFailed -> postMessageRes(Strings.connectionError)
                        is ReadCommentUseCase.ReadCommentResult.Error -> postMessage(result.exception.message ?: "error")
                    }
                }
            }
        }
    }

    // Inserts a date header whenever the day changes between consecutive comments and after the last one.
    private fun buildCommentItems(items: List<ForumComment>?): ArrayList<ForumCommentListItem> {
        // A list that is null or empty yields an empty result.
        val commentItems = arrayListOf<ForumCommentListItem>()
        if (items.isNullOrEmpty().not()) {
            var currentBatchTopDate: DateTime? = null
            var currentComment: ForumComment? = null
            for (comment in items!!) {
                val date = comment.date ?: DateTime.now()
                currentBatchTopDate = currentBatchTopDate ?: date
                currentComment = currentComment ?: comment
                // When the day changes, a header carrying the previous comment's date is inserted
                // before the current comment. For example, with A and B on Monday and C on Sunday,
                // the output is A, B, Monday header, C, Sunday header. A null comment date is
                // compared as now, but the header still takes the stored date, which may be null.
                if (currentBatchTopDate?.isSameDay(date) == false) {
                    commentItems.add(ForumCommentListItem(dateTime = currentComment.date))
                }
                commentItems.add(ForumCommentListItem(comment, sendInProgress = pendingCommentIds.contains(comment.id)))
                // Adds the trailing header only when the element just added has a null dateTime.
                if (items.lastOrNull() == comment && commentItems.last().dateTime == null) {
                    commentItems.add(ForumCommentListItem(dateTime = comment.date))
                }
                currentBatchTopDate = date
                currentComment = comment
            }
        }
        return commentItems
    }

    private fun shouldShowNewComments(list: ArrayList<ForumCommentListItem>?): Boolean {
        // Returns true for the first non-empty list after a reset and false afterwards, until
        // addComment clears the flag again.
        return if (list.isNullOrEmpty().not() && commentsNoticeShown == false) {
            commentsNoticeShown = true
            return true
        } else false
    }

    /**
     * Swaps the local comment for the server copy in a copied list, matching on the temporary id.
     * If no match is found, the list is pushed unchanged. The pending id is dropped only when the
     * repository currently holds a list.
     */
    private fun replaceComment(server: ForumComment, pending: ForumComment) {
        commentRepository.getItems().value?.let { items ->
            val list = ArrayList<ForumComment>()
            list.addAll(items)
            val match = list.firstOrNull { c -> c.id == pending.id }
            val index = list.indexOf(match)
            if (index >= 0) list[index] = server
            pendingCommentIds.remove(pending.id)
            commentRepository.updateItems(list)
        }

        forumDetailRepository.getItem().value?.let { item ->
            val count = (item.commentsTotal ?: 0) + 1
            forumDetailRepository.postItem(item.copy(commentsTotal = count))
            // List entries match on both itemId and itemType, since ids alone are not compared
            // across types.
            forumListRepository.getItems()?.firstOrNull { it.itemId == item.itemId && it.itemType == item.itemType }?.let { listItem ->
                listItem.forumItem?.let {
                    listItem.forumItem = it.copy(commentsTotal = count)
                    forumListRepository.updateEntity(listItem)
                }
            }
            marketListRepository.getItems()?.firstOrNull { it.itemId == item.itemId && it.itemType == item.itemType }?.let { marketItem ->
                marketItem.forumItem?.let {
                    marketItem.forumItem = it.copy(commentsTotal = count)
                    marketListRepository.updateEntity(marketItem)
                }
            }
        }
    }

    /**
     * Mirrors the count update in replaceComment, but sets commentsNew to 0 on the detail item and
     * on both list entries.
     */
    private fun clearUnreadCount() {
        forumDetailRepository.getItem().value?.let { item ->
            forumDetailRepository.postItem(item.copy(commentsNew = 0))
            forumListRepository.getItems()?.firstOrNull { it.itemId == item.itemId && it.itemType == item.itemType }?.let { listItem ->
                listItem.forumItem?.let {
                    listItem.forumItem = it.copy(commentsNew = 0)
                    forumListRepository.updateEntity(listItem)
                }
            }
            marketListRepository.getItems()?.firstOrNull { it.itemId == item.itemId && it.itemType == item.itemType }?.let { marketItem ->
                marketItem.forumItem?.let {
                    marketItem.forumItem = it.copy(commentsNew = 0)
                    marketListRepository.updateEntity(marketItem)
                }
            }
        }
    }

    /**
     * The current time in milliseconds serves as the temporary id that replaceComment later uses
     * to find this comment.
     */
    private fun createLocalComment(message: String): ForumComment = ForumComment(System.currentTimeMillis(), message, DateTime.now(), null, false, true)

    fun refreshComments() {
        commentRepository.fetchEntities()
    }

    /**
     * The local comment is prepended, so it appears first, but only when the repository already
     * holds a list. The request is still sent when there is none.
     */
    fun addComment(message: String) {
        val localComment = createLocalComment(message)
        commentRepository.getItems().value?.let { items ->
            val all = ArrayList(listOf(localComment))
            all.addAll(items)
            pendingCommentIds.add(localComment.id)
            commentRepository.updateItems(all)
        }
        commentsNoticeShown = false
        // Sends the comment only when the item has loaded. On a failure, the local comment and its
        // pending id remain. An error with a null message posts nothing.
        forumItemLiveData.value?.let {
            val input = CreateForumCommentUseCase.CreateForumCommentInput(forumItemType, forumItemId, message)
            createCommentUseCase.launch(input) { result ->
                when (result) {
                    is CreateForumCommentUseCase.CreateForumCommentResult.CreateForumCommentSuccess -> replaceComment(result.comment, localComment)
                    is CreateForumCommentUseCase.CreateForumCommentResult.CreateForumCommentConnectionFailed -> postMessageRes(Strings.connectionError)
                    is CreateForumCommentUseCase.CreateForumCommentResult.CreateForumCommentError -> result.exception.message?.let { postMessage(it) }
                }
            }
        }
    }

    fun deleteItem() {
        forumItemLiveData.value?.let {
            val input = DeleteForumItemUseCase.Input(forumItemType, forumItemId)
            // On success the screen is closed through profileStore; failures only post a message.
            deleteForumItemUseCase.launch(input) { result ->
                when (result) {
                    is DeleteForumItemUseCase.Result.Success -> profileStore.goBack()
                    is DeleteForumItemUseCase.Result.ConnectionFailed -> postMessageRes(Strings.connectionError)
                    is DeleteForumItemUseCase.Result.Error -> postMessage(result.exception.message ?: "error")
                }
            }
        }
    }

    fun redeemSpecialOffer() {
        forumItemLiveData.value?.let {
            val input = RedeemSpecialOfferUseCase.Input(forumItemId)
            redeemSpecialOfferUseCase.launch(input) { result ->
                when (result) {
                    is RedeemSpecialOfferUseCase.Result.Success -> forumDetailRepository.refreshEntity()
                    is RedeemSpecialOfferUseCase.Result.ConnectionFailed -> postMessageRes(Strings.connectionError)
                    is RedeemSpecialOfferUseCase.Result.Error -> postMessage(result.exception.message ?: "error")
                }
            }
        }
    }

    fun endMarket() {
        forumItemLiveData.value?.let {
            val input = EndMarketUseCase.Input(forumItemId)
            endMarketUseCase.launch(input) { result ->
                when (result) {
                    is EndMarketUseCase.EndMarketResult.Success -> forumDetailRepository.postItem(result.forumItem)
                    is EndMarketUseCase.EndMarketResult.ConnectionFailed -> postMessageRes(Strings.connectionError)
                    is EndMarketUseCase.EndMarketResult.Error -> postMessage(result.exception.message ?: "error")
                }
            }
        }
    }

    fun saveDraft() {
        forumItemLiveData.value?.let {
            // Runs only after the item has loaded, and passes the item's type and id to openItem.
            profileStore.openItem(forumItemType, forumItemId)
        }
    }

    fun saveUserProfile(author: User?) {
        // Ignores a null author or one whose id is not positive. Otherwise the author is
        // serialized with a fresh Moshi instance and the JSON is handed to showMessage.
        if (author != null && author.id > 0) {
            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter(User::class.java)
            val profileJson = adapter.toJson(author)
            profileStore.showMessage(profileJson)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Loads the item first, then records a DetailView event with a short content-type label
        // for each item type.
        forumDetailRepository.fetchEntity()
        track(contentId = forumItemId.toString(), action = "DetailView", contentType = when (forumItemType) {
            ForumItemType.MARKET -> "market"
            ForumItemType.POST -> "post"
            ForumItemType.NEWS -> "news"
            ForumItemType.SPECIAL_OFFER -> "offer"
        })
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Empties the comment items on every resume. An empty list triggers no read request in the
        // init observer.
        commentRepository.clearItems()
    }
}
