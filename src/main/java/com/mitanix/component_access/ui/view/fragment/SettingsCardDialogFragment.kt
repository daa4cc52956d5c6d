/*
 * Shows a dialog that cannot be cancelled and that asks the user to grant location permissions.
 * The open-settings button requests the permissions directly. The later button and the toolbar
 * icon instead open a second dialog that offers settings again or a skip. Skipping, or the
 * lost-indicator state turning ON, posts a result under "settingsCardDialog" and closes the
 * fragment. "More info" shows or hides the warning details.
 */
package com.mitanix.component_access.ui.view.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.mitanix.baseapp.ui.view.view.createContextDialog
import com.mitanix.component_access.data.repository.AccessMessageRepository
import eu.dralania.swp.park125.R.drawable as ColorResources
import eu.dralania.swp.park125.R.layout as LayoutResources
import eu.dralania.swp.park125.R.string as StringResources
import com.mitanix.component_access.databinding.SettingsCardBinding
import ui.extensions.setSavedStateResult
import ui.extensions.setVisibleOrGone

internal class SettingsCardDialogFragment :
    BaseAccessCardDialogFragment<SettingsCardBinding>(LayoutResources.settingsCard) {

    /**
     * Back presses and outside touches cannot close this dialog. In this class, dismiss is called
     * only from onSkipAnyway.
     */
    init {
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(
            binding.toolbar.context,
            ColorResources.settingsNavigationIcon,
        )
        binding.toolbar.setNavigationOnClickListener(::onInfoNavigationClicked)
        binding.btnOpenSettings.setOnClickListener(::onOpenSettingsClicked)
        binding.btnLater.setOnClickListener(::onLaterClicked)
        binding.txtMoreInfo.setOnClickListener(::toggleWarningDetails)
        viewModel.lostIndicatorState.observe(
            viewLifecycleOwner,
            ::onIndicatorStateChanged,
        )
    }

    private fun onInfoNavigationClicked(view: View) {
        showOpenSettingsDialog()
    }

    private fun onOpenSettingsClicked(view: View) {
        requestLocationPermissions()
    }

    private fun onLaterClicked(view: View) {
        showOpenSettingsDialog()
    }

    /**
     * The result is posted before dismiss. Both the skip button and an ON indicator end up here.
     */
    private fun onSkipAnyway() {
        setSavedStateResult(
            fragment = this@SettingsCardDialogFragment,
            key = "settingsCardDialog",
            result = "",
        )
        dismiss()
    }

    private fun showOpenSettingsDialog() {
        requireContext().createContextDialog(
            getString(StringResources.settingsDialogTitle),
            getString(StringResources.settingsDialogMessage),
            false,
            positiveButton = Triple(
                getString(StringResources.openSettingsButton),
                ColorResources.openSettingsIcon,
            ) {
                // Only the inner dialog closes here; this fragment stays open while the permission
                // request runs. `it` is nullable, so the dismiss call is safe-called.
                requestLocationPermissions()
                it?.dismiss()
            },
            negativeButton = Triple(
                getString(StringResources.skipAnywayButton),
                ColorResources.closeIcon,
            ) {
                // The inner dialog is dismissed first, and then onSkipAnyway also closes this
                // fragment.
                it?.dismiss()
                onSkipAnyway()
            },
        ).show()
    }

    /**
     * The current visibility of imgWarning decides every change. Both views are flipped, and the
     * tip text and end icon are chosen from the old state. For example, if the views were visible,
     * they are hidden and warningTextOpened and warningIconVisible are set.
     */
    private fun toggleWarningDetails(view: View) {
        val visible = binding.imgWarning.isVisible
        setVisibleOrGone(binding.imgWarning, !visible)
        setVisibleOrGone(binding.txtTipHeader, !visible)
        binding.txtTip.setText(
            if (visible) StringResources.warningTextOpened else StringResources.warningTextClosed
        )
        binding.txtMoreInfo.setCompoundDrawablesRelativeWithIntrinsicBounds(
            /* start = */ null,
            /* top = */ null,
            /* end = */
            ContextCompat.getDrawable(
                requireContext(),
                if (visible) ColorResources.warningIconVisible else ColorResources.warningIconHidden
            ),
            /* bottom = */ null,
        )
    }

    /**
     * Only ON acts; null and all other states are ignored. Each ON emission calls onSkipAnyway
     * again.
     */
    private fun onIndicatorStateChanged(state: AccessMessageRepository.IndicatorState?) {
        if (state == AccessMessageRepository.IndicatorState.ON) {
            onSkipAnyway()
        }
    }

    companion object

}
