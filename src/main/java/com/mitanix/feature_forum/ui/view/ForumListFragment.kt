/*
 * List screen for forum items of one ForumListType, built on BaseSwpListToolbarFragment, which
 * receives the adapter, offline screen settings and title from here. The title is the type's own
 * name resource when it has one, otherwise TITLE_FORUM_LIST. viewModel.isSinglePage enables the
 * collapsing toolbar and, when false, adds extra top padding to the list. Card taps go to
 * viewModel.onCardTap. newInstance stores the list type as a string and the created flag in the
 * arguments bundle.
 */
package com.mitanix.feature_forum.ui.view

import forum.ui.ForumItemAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.component_forum.domain.entity.ForumListItem
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.feature_forum.ui.viewmodel.ForumListViewModel
import databinding.ForumListBinding
import androidx.core.os.bundleOf
import eu.dralania.swp.park125.R.dimen as Dimens
import eu.dralania.swp.park125.R.id as Ids
import eu.dralania.swp.park125.R.layout as Layouts
import eu.dralania.swp.park125.R.string as Strings

class ForumListFragment :
    BaseSwpListToolbarFragment<ForumListBinding, ForumListViewModel, ForumListItem>(
        ForumListViewModel::class,
        Layouts.FORUM_LIST
    ) {

    /**
     * Lazy because it reads viewModel, so it is first evaluated when the title is requested.
     */
    private val toolbarTitleResId: Int by lazy {
        viewModel.forumListType.typeNameResId ?: Strings.TITLE_FORUM_LIST
    }

    private val showToolbar: Boolean by lazy {
        viewModel.isSinglePage
    }

    /**
     * Created on first use with the type's enum name. Callbacks with a null item are dropped
     * before reaching the ViewModel.
     */
    private val listAdapter by lazy {
        ForumItemAdapter(viewModel.forumListType.name) { forumListItem, text, index, details ->
            forumListItem?.let { viewModel.onCardTap(it, text, index, details) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the top padding is replaced, with LIST_TOP_PADDING. The other three sides keep
        // their current values.
        if (!viewModel.isSinglePage) {
            (this.view?.findViewById<View>(Ids.recycler_view_list) as RecyclerView).apply {
                val topPadding = requireActivity().resources.getDimensionPixelSize(Dimens.LIST_TOP_PADDING)
                setPadding(
                    paddingLeft,
                    topPadding,
                    paddingRight,
                    paddingBottom
                )
            }
        }
    }

    override val adapter: ForumItemAdapter
        get() = listAdapter

    override val moduleType: OfflineScreenModuleType? = OfflineScreenModuleType.FORUM
    override val screenType: OfflineScreenView.ScreenType? =
        OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN
    private var analyticsScreenName: String? = null
    override val screenName: String? get() = analyticsScreenName
    override val isOffline: Boolean = true
    override val isCollapsingEnabled: Boolean
        get() = showToolbar

    /**
     * The setter discards any value, so the title always comes from toolbarTitleResId.
     */
    override var titleResId: Int?
        get() = toolbarTitleResId
        set(_) {}

    companion object {
        /**
         * The list type is stored through toString() under "forumListType", next to the boolean
         * "forumItemCreated".
         */
        fun newInstance(forumListType: ForumListType, newForumItemCreated: Boolean) =
            ForumListFragment().apply { arguments = bundleOf(
                "forumListType" to forumListType.toString(),
                "forumItemCreated" to newForumItemCreated
            ) }
    }
}
