/*
 * Shows the updatedApp layout as a dialog backed by UpdatedAppViewModel. The toolbar navigation
 * and the continue button both just dismiss it.
 */
package com.mitanix.component_access.ui.view.fragment

import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.component_access.ui.viewmodel.UpdatedAppViewModel
import eu.dralania.swp.park125.R.layout as LayoutResources
import com.mitanix.component_access.databinding.UpdatedAppBinding

internal class UpdatedAppDialogFragment: BaseDialogFragment<UpdatedAppBinding, UpdatedAppViewModel>(
    classType = UpdatedAppViewModel::class,
    layoutId = LayoutResources.updatedApp,
) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(::onBackClicked)
        binding.btnContinue.setOnClickListener(::onContinueClicked)
    }

    private fun onBackClicked(view: View) {
        dismiss()
    }

    /**
     * This does the same as onBackClicked: neither handler touches the view model or sends a
     * result back.
     */
    private fun onContinueClicked(view: View) {
        dismiss()
    }

}
