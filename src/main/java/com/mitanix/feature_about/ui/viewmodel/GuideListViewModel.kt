/*
 * Backs a swipe-refresh guide list. The base list view model loads it through the injected
 * GuidesRepository, using the keys and action names declared here, and each guide tap is recorded
 * twice: once via track and once via the injected listener.
 */
package com.mitanix.feature_about.ui.viewmodel

import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_about.data.repository.GuidesRepository
import com.mitanix.component_about.domain.entity.Guide
import forum.callback.ForumActionListener
import org.koin.core.component.inject
import androidx.navigation.fragment.FragmentNavigator

class GuideListViewModel : BaseSwpListFragmentViewModel<GuidesRepository>() {
    override val eventGroup = "ContentEvents"
    override val listKey = "guides"
    override val refreshAction = "RefreshSwiped"
    override val moreLoadAction = "MoreLoad"

    private val guideTracker: ForumActionListener by inject()
    override val repository: GuidesRepository by inject()

    fun onGuideTap(guide: Guide, action: String, position: Int, source: FragmentNavigator.Extras?) {
        // The analytics event is sent before the listener call, so it is recorded even if the
        // listener then throws.
        track(contentId = guide.id.toString(), action = "CardTap", contentType = "guide")
        guideTracker.onItemClick(guide.id, action, position, source)
    }
}
