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
import fragmentargs.withArgs
import org.jetbrains.anko.dimen
import res.Dimens
import res.Ids
import res.Layouts
import res.Strings

/**
 * Lists forum items of one ForumListType, either as a standalone page or embedded.
 */
class ForumListFragment :
    BaseSwpListToolbarFragment<ForumListBinding, ForumListViewModel, ForumListItem>(
        ForumListViewModel::class,
        Layouts.FORUM_LIST
    ) {

    /**
     * Falls back to the generic forum title when the list type has no name resource.
     */
    private val toolbarTitleResId: Int by lazy {
        viewModel.forumListType.getTypeNameResId() ?: Strings.TITLE_FORUM_LIST
    }

    private val showToolbar: Boolean by lazy {
        viewModel.isSinglePage
    }

    /**
     * Built on first use, so forumListType is read then and not at fragment construction.
     */
    private val listAdapter by lazy {
        ForumItemAdapter(viewModel.forumListType.name) { forumListItem, text, index, details ->
            viewModel.onCardTap(forumListItem, text, index, details)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only embedded (non-single-page) lists get the extra top padding. The other paddings are
        // kept as they are.
        if (!viewModel.isSinglePage) {
            (this.view?.findViewById<View>(Ids.RECYCLER_VIEW) as RecyclerView).apply {
                val topPadding = requireActivity().dimen(Dimens.LIST_TOP_PADDING)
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

    override var moduleType: OfflineScreenModuleType = OfflineScreenModuleType.FORUM
    override var screenType: OfflineScreenView.ScreenType =
        OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN
    private var analyticsScreenName: String? = null
    override fun getScreenName(): String? = analyticsScreenName
    override val isOffline: Boolean = true
    /**
     * The collapsing toolbar is enabled only for single-page lists.
     */
    override val isCollapsingEnabled: Boolean
        get() = showToolbar

    override fun getTitleResId(): Int = toolbarTitleResId

    companion object {
        /**
         * The type is stored as its toString() text. Readers must parse it back and use these same
         * keys.
         */
        fun newInstance(forumListType: ForumListType, newForumItemCreated: Boolean) =
            ForumListFragment().withArgs(
                "forumListType" to forumListType.toString(),
                "forumItemCreated" to newForumItemCreated
            )
    }
}
