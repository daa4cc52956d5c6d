/*
 * Shows the terms and conditions screen in the same pattern as the privacy policy screen. accepted
 * drives the base fragment's offline state, and popupContent opens at most one activity dialog at
 * a time. Observers start in onViewCreated on the view lifecycle, and the dialog reference is
 * cleared by its OK block or in onDestroyView.
 */
package com.mitanix.feature_auth.ui.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.feature_auth.ui.viewmodel.TermsAndConditionsViewModel
import databinding.TermsAndConditionsBinding
import app.ui.dialog.BaseDialog
import eu.dralania.swp.park125.R.drawable as DialogResIds
import eu.dralania.swp.park125.R.layout as FragmentIds
import eu.dralania.swp.park125.R.string as StringIds

class TermsAndConditionsFragment :
    BaseSwpFragment<TermsAndConditionsBinding, TermsAndConditionsViewModel>(
        TermsAndConditionsViewModel::class,
        FragmentIds.termsAndConditionsLayout
    ) {
    override val screenName: String = "Registration_Terms"
    override val moduleType: OfflineScreenModuleType = OfflineScreenModuleType.TERMS_AND_CONDITIONS
    override val screenType: OfflineScreenView.ScreenType = OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN

    private var activeDialog: BaseDialog? = null

    /**
     * Passes accepted to updateOfflineState with a block. When that block runs, it clears the
     * offline state and then calls reload on the view model.
     */
    private fun handleDataState(enabled: Boolean) {
        updateOfflineState(enabled) {
            updateOfflineState(false)
            viewModel.reload()
        }
    }

    @SuppressLint("RestrictedApi")
    private fun observeViewModel() {
        viewModel.accepted.observe(viewLifecycleOwner) { accepted ->
            handleDataState(accepted)
        }

        // The emitted value is destructured into title and message and rebuilt as a Pair.
        viewModel.popupContent.observe(viewLifecycleOwner) { (title, msg) ->
            showErrorDialog(title to msg)
        }
    }

    private fun showErrorDialog(data: Pair<String?, String?>) {
        val (title, message) = data

        // Only one popup is shown at a time
        if (title.isNullOrBlank() || activeDialog != null) return

        // With no host activity the message is dropped and activeDialog stays null.
        val activity = activity ?: return

        // The Triple's third element resets activeDialog, so after the OK action runs, a later
        // non-blank title can show a popup again.
        activeDialog = activity.createActivityDialog(
            title = title,
            message = message,
            positiveButton = Triple(
                first = getString(StringIds.globalActionOk),
                second = DialogResIds.dialogIcon,
                third = { activeDialog = null }
            ),
        ).also { it.show() }
    }

    @SuppressLint("RestrictedApi")
    override fun onDestroyView() {
        super.onDestroyView()

        // Dismissing and resetting here keeps the dialog from outliving the view and lets a
        // recreated view show popups.
        activeDialog?.dismiss()
        activeDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }
}
