/*
 * Base-class screen view model whose only change is a null title.
 */
package com.mitanix.component_access.ui.viewmodel

import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel

class UpdatedAppViewModel : BaseSwpFragmentViewModel() {
    override val title: String? = null
}
