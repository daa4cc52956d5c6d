/*
 * Backs a forum list screen whose list type comes from the launch arguments. The type name selects
 * a ForumListRepository registered in Koin under that name, and it also supplies the analytics
 * context. Analytics category and action names are handed to the list base class, and a card tap
 * is tracked and then passed to ForumActions.createItem.
 */
package com.mitanix.feature_forum.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.FragmentNavigator
import app.forum.callback.ForumActions
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumListItem
import com.mitanix.component_forum.domain.entity.ForumListType
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ForumListViewModel(val arguments: Bundle?) : BaseSwpListFragmentViewModel<ForumListRepository>() {

    /**
     * Throws a plain Exception when arguments or the type name are missing, and valueOf throws
     * IllegalArgumentException for an unknown name, on first access.
     */
    private val forumListTypeLazy = lazy {
        arguments?.getString("forumListType")?.let { ForumListType.valueOf(it) }
            ?: throw Exception()
    }

    val forumListType: ForumListType get() = forumListTypeLazy.value

    /**
     * Defaults to false when arguments are null or lack the key.
     */
    private val singlePageLazy = lazy { arguments?.getBoolean("singlePage") ?: false }

    val isSinglePage: Boolean get() = singlePageLazy.value

    /**
     * Null when there are no arguments; onPause sets it to false, so the launch value holds only
     * until the first pause.
     */
    private var isForumItemCreated: Boolean? = arguments?.getBoolean("forumItemCreated")

    private val analyticsScreenName = "ContentEvents"

    /**
     * Depends on forumListType, so first use throws in the same cases as forumListTypeLazy.
     */
    private val analyticsContextLazy = lazy { this.forumListType.analyticsContext }

    private val refreshSwipedEvent = "RefreshSwiped"

    private val moreLoadEvent = "MoreLoad"

    private val forumItemUseCaseLazy: Lazy<ForumActions> = inject()

    // the repository is registered under the list type's name
    private val forumListRepositoryLazy: Lazy<ForumListRepository> =
        inject(named(arguments?.getString("forumListType")!!))

    private val forumItemUseCase get() = forumItemUseCaseLazy.value

    override val eventCategory: String? get() = analyticsScreenName

    override val moreLoadAction: String? get() = moreLoadEvent

    override val refreshAction: String? get() = refreshSwipedEvent

    fun analyticsContext() = analyticsContextLazy.value

    override val repository: ForumListRepository get() = forumListRepositoryLazy.value


    /**
     * The event is tracked before navigation; a null item type or id then makes the !! operators
     * throw after the tap is already recorded.
     */
    fun onCardTap(
        forumListItem: ForumListItem,
        pathString: String?,
        cardPosition: Int,
        extras: FragmentNavigator.Extras?
    ) {
        trackEvent(
            contentType = analyticsContext(),
            itemId = forumListItem.itemId?.toString(),
            action = "CardTap"
        )
        forumItemUseCase.createItem(
            forumItemType = forumListItem.itemType!!,
            itemId = forumListItem.itemId!!,
            pathGuId = pathString, cardPosition = cardPosition, extras = extras
        )
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        isForumItemCreated = false
    }
}
