package com.mitanix.feature_forum.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import app.access.AccessCardDetails
import app.forum.callback.ForumActions
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumListItem
import com.mitanix.component_forum.domain.entity.ForumListType
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ForumListViewModel(override val arguments: Bundle?) : BaseSwpListFragmentViewModel<ForumListRepository>() {

    /**
     * A missing or unknown list type throws on first access, not at construction.
     */
    private val forumListTypeLazy = lazy {
        arguments?.getString("forumListType")?.let { ForumListType.valueOf(it) }
            ?: throw Exception()
    }

    val forumListType: ForumListType get() = forumListTypeLazy.value

    /**
     * getBoolean also yields false when the key is absent.
     */
    private val singlePageLazy = lazy { arguments?.getBoolean("singlePage") ?: false }

    val isSinglePage: Boolean get() = singlePageLazy.value

    private var isForumItemCreated: Boolean? = arguments?.getBoolean("forumItemCreated")

    private val analyticsScreenName = "ContentEvents"

    private val analyticsContextLazy = lazy { this.forumListType.analyticsContext }

    private val refreshSwipedEvent = "RefreshSwiped"

    private val moreLoadEvent = "MoreLoad"

    private val forumItemUseCaseLazy: Lazy<ForumActions> = inject()

    // the repository is registered under the list type's name
    private val forumListRepositoryLazy: Lazy<ForumListRepository> =
        inject(named(arguments?.getString("forumListType")!!))

    private val forumItemUseCase get() = forumItemUseCaseLazy.value

    override fun eventCategory() = analyticsScreenName

    override fun loadMoreEvent() = moreLoadEvent

    override fun refreshEvent() = refreshSwipedEvent

    override fun analyticsContext() = analyticsContextLazy.value

    override fun repository() = forumListRepositoryLazy.value


    fun onCardTap(
        forumListItem: ForumListItem,
        pathString: String?,
        cardPosition: Int,
        extras: AccessCardDetails.ListExtras?
    ) {
        // Tracking runs before createItem, so the tap is recorded even when the null checks below
        // throw.
        trackEvent(
            itemCategory = analyticsContext(),
            itemId = forumListItem.itemId?.toString(),
            cardType = "CardTap"
        )
        forumItemUseCase.createItem(
            forumItemType = forumListItem.itemType!!,
            itemId = forumListItem.itemId!!,
            pathGuId = pathString, cardPosition = cardPosition, extras = extras
        )
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // After the first pause this is always false.
        isForumItemCreated = false
    }
}
