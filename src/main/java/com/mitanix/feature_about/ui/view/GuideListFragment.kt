/*
 * Shows guides in a toolbar list screen whose adapter is created on first access and then reused.
 * A tap forwards the guide and its shared-element views to GuideListViewModel.onGuideTap.
 */
package com.mitanix.feature_about.ui.view

import app.guide.attachments.GuideAdapter
import app.ui.footer.FooterAdapter
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.component_about.domain.entity.Guide
import com.mitanix.feature_about.ui.viewmodel.GuideListViewModel
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.string as StringIds
import aboutbinding.GuideListBinding

class GuideListFragment :
    BaseSwpListToolbarFragment<GuideListBinding, GuideListViewModel, Guide>(
        GuideListViewModel::class,
        LayoutIds.fragmentGuideList
    ) {

    override var titleResId: Int? = StringIds.guidesTitle

    override val screenName = "About_Guides"

    private val listAdapterLazy =
        lazy {
            GuideAdapter().apply {
                // A null guide is ignored. A null shared image becomes an empty string, while the
                // title and subtitle are passed through as given.
                clickWithSharedCallback = { guide, sharedImage, sharedTitle, sharedSubtitle ->
                    guide?.let { viewModel.onGuideTap(it, sharedImage ?: "", sharedTitle, sharedSubtitle) }
                }
            }
        }
    override val adapter: FooterAdapter<Guide>
        get() = listAdapterLazy.value
}
