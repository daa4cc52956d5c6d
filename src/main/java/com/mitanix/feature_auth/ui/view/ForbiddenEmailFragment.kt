/*
 * Shows the forbidden e-mail registration screen, binding its layout to ForbiddenEmailViewModel
 * through BaseSwpFragment and reporting the screen name Registration_ForbiddenMail.
 */
package com.mitanix.feature_auth.ui.view

import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_auth.ui.viewmodel.ForbiddenEmailViewModel
import eu.dralania.swp.park125.R.layout as FragmentIds
import databinding.ForbiddenEmailBinding

internal class ForbiddenEmailFragment :
    BaseSwpFragment<ForbiddenEmailBinding, ForbiddenEmailViewModel>(
        ForbiddenEmailViewModel::class,
        FragmentIds.fragment_forbidden_email
    ) {

    override val screenName: String = "Registration_ForbiddenMail"

}
