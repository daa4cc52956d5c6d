/*
 * List screen of Place items built on the shared toolbar list fragment, supplying its own adapter,
 * title and screen name. Taps from the adapter are forwarded to the view model along with their
 * shared-element details.
 */
package com.mitanix.feature_about.ui.view

import app.ui.footer.FooterAdapter
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.component_about.domain.entity.Place
import com.mitanix.feature_about.ui.adapter.RetailerListAdapter
import com.mitanix.feature_about.ui.viewmodel.RetailerListViewModel
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.string as StringIds
import ee.FragmentRetailerListBinding

class RetailerListFragment : BaseSwpListToolbarFragment<FragmentRetailerListBinding, RetailerListViewModel, Place>(
    RetailerListViewModel::class,
    LayoutIds.fragment_retailer_list) {
    override val screenName: String = "About_Places"
    override val adapter: FooterAdapter<Place> by lazy {
        RetailerListAdapter().apply {
            // A null place is ignored, and a null shared element name becomes an empty string
            // before it reaches onPlaceLongTap.
            clickWithSharedCallback = { place, sharedElementName, position, extras ->
                place?.let { viewModel.onPlaceLongTap(it, sharedElementName ?: "", position, extras) }
            }
        }
    }
    override var titleResId: Int? = StringIds.place_list_title
}
