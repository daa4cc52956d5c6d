/*
 * Lets the forbidden-email screen continue by handing its one action to the injected navigator.
 */
package com.mitanix.feature_auth.ui.viewmodel

import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import privacy.PrivacyPolicyNavigator
import org.koin.core.component.inject

class ForbiddenEmailViewModel : BaseFragmentViewModel() {
    private val router by inject<PrivacyPolicyNavigator>()

    fun onContinue() {
        router.navigateFromForbiddenEmail()
    }
}
