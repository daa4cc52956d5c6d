package com.mitanix.swp.ui.fragment

import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel
import eu.dralania.swp.park125.R
import swp.databinding.DeveloperModeBinding

/**
 * Developer mode (destination 47): the switches are bound by DeveloperModeBinding. Switching the
 * user pseudo-ID on only emits the view model's event; the screen then asks for confirmation and
 * enables it, or turns the switch back off.
 */
class DeveloperModeFragment : BaseSwpFragment<DeveloperModeBinding, DeveloperModeViewModel>(
    DeveloperModeViewModel::class, R.layout.developer_mode
) {
    override val screenName: String = "Developer_Mode"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getEvent().observe(viewLifecycleOwner) {
            requireActivity().createActivityDialog(
                getString(R.string.developer_mode_pseudo_id_title),
                getString(R.string.developer_mode_pseudo_id_message),
                true,
                positiveButton = Triple(getString(R.string.global_action_ok), R.drawable.ic_done) {
                    viewModel.setUserPseudoIdEnabled(true)
                },
                negativeButton = Triple(getString(R.string.global_action_cancel), R.drawable.ic_close) {
                    viewModel.setUserPseudoIdEnabled(false)
                }
            ).show()
        }
    }
}
