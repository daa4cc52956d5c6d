/*
 * Declares a screen with no logic of its own: it only hands its view model class and layout to the
 * base fragment, and reports a null screen name.
 */
package com.mitanix.feature_profile.ui.view

import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_profile.ui.viewmodel.SpecialOfferPermissionViewModel
import databinding.FragmentSpecialOfferPermissionBinding
import eu.dralania.swp.park125.R.layout as ViewTypes

class SpecialOfferPermissionFragment : BaseSwpFragment<FragmentSpecialOfferPermissionBinding, SpecialOfferPermissionViewModel>(
    SpecialOfferPermissionViewModel::class,
    ViewTypes.fragmentSpecialOfferPermission
) {

    override val screenName: String? = null
}
