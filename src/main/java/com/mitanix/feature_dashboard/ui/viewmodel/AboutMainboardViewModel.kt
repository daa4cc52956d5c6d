/*
 * View model whose only override returns a null title for its screen.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel

class AboutMainboardViewModel :
    BaseSwpFragmentViewModel() {
    override val title: String?
        get() = null
}
