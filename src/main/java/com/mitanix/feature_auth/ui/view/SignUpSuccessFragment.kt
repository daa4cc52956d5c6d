/*
 * Shows the screen reached after a sign-up request. It adds only its screen name to the base
 * fragment's view-model and layout setup.
 */
package com.mitanix.feature_auth.ui.view

import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_auth.ui.viewmodel.SignUpSuccessViewModel
import databinding.SignUpSuccessBinding
import eu.dralania.swp.park125.R.layout as FragmentIds

class SignUpSuccessFragment :
    BaseSwpFragment<SignUpSuccessBinding, SignUpSuccessViewModel>(
        SignUpSuccessViewModel::class,
        FragmentIds.signUpSuccessLayout
    ) {
    override val screenName: String = "Registration_VerificationRequestSent"
}
