/*
 * Shows a virtual access card in a bottom sheet, reusing the plastic card dialog it extends.
 * populateCardViews fills in the card number and creation date, then subscribes to three
 * view-model indicator states. Each state change restyles its own indicator row and then calls
 * refreshToggleButtons, which reads all three current values to set the overall card status. The
 * bottom sheet offers a feedback mail and a revoke action. Revoking is confirmed in a dialog, then
 * the view model revokes the card, and the dialog is dismissed once the DralaniaAccess SDK reports
 * the revoked state.
 */
package com.mitanix.component_access.ui.view.fragment

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.component_access.R
import com.mitanix.component_access.data.repository.AccessMessageRepository.IndicatorState
import utils.sendEmail
import eu.dralania.sharryaccess.DralaniaAccess
import org.joda.time.DateTime
import org.jetbrains.anko.toast
import ui.extensions.getFragmentColor
import ui.extensions.setVisibleOrGone

internal class VirtualCardDialogFragment : PlasticCardDialogFragment() {

    /**
     * backgroundResId returns this field, so the parent class receives a color resource as its
     * background id.
     */
    private var layoutId: Int = R.color.virtual_card_background

    override val backgroundResId: Int
        get() = layoutId

    /**
     * Each observer is tied to viewLifecycleOwner, so it stops with the view and receives the
     * current value when the view becomes active again.
     */
    private fun observeIndicators() {
        viewModel.lostIndicatorState.observe(viewLifecycleOwner) { state ->
            updateLocationIndicator(state)
        }

        viewModel.revokeIndicatorState.observe(viewLifecycleOwner) { state ->
            updateBleIndicator(state)
        }

        viewModel.checkIndicatorState.observe(viewLifecycleOwner) { state ->
            updateNfcIndicator(state)
        }
    }

    /**
     * NOT_SUPPORTED hides the label, button and hint. ON and OFF keep the label and hint visible,
     * and only OFF shows the turn-on button. For example, OFF gives a red label with the x icon,
     * the "location off" text and a visible button.
     */
    private fun updateLocationIndicator(state: IndicatorState) {
        listOf(
            binding.txtLocationIndicator,
            binding.btnTurnOnLocation,
            binding.txtLocationHint
        ).forEach { it.setVisibleOrGone(state != IndicatorState.NOT_SUPPORTED) }

        binding.txtLocationIndicator.applyIndicatorStyle(state)
        binding.txtLocationIndicator.setText(
            if (state == IndicatorState.ON) R.string.component_access_card_location_on else R.string.component_access_card_location_off
        )
        binding.btnTurnOnLocation.setOnClickListener(::onTurnOnLocationClicked)
        binding.btnTurnOnLocation.setVisibleOrGone(state == IndicatorState.OFF)

        // Runs after this row is updated. The summary reads the view-model values directly, so it
        // sees all three current states.
        refreshToggleButtons()
    }

    /**
     * Follows the same pattern as the location row, for the Bluetooth row driven by
     * revokeIndicatorState.
     */
    private fun updateBleIndicator(state: IndicatorState) {
        listOf(
            binding.txtBleIndicator,
            binding.btnTurnOnBle,
            binding.txtBleHint
        ).forEach { it.setVisibleOrGone(state != IndicatorState.NOT_SUPPORTED) }

        binding.txtBleIndicator.applyIndicatorStyle(state)
        binding.txtBleIndicator.setText(
            if (state == IndicatorState.ON) R.string.component_access_card_bluetooth_on else R.string.component_access_card_bluetooth_off
        )
        binding.btnTurnOnBle.setOnClickListener(::onTurnOnBleClicked)
        binding.btnTurnOnBle.setVisibleOrGone(state == IndicatorState.OFF)

        refreshToggleButtons()
    }

    /**
     * Follows the same pattern again, for the NFC row driven by checkIndicatorState.
     */
    private fun updateNfcIndicator(state: IndicatorState) {
        listOf(
            binding.txtNfcIndicator,
            binding.btnTurnOnNfc,
            binding.txtNfcHint
        ).forEach { it.setVisibleOrGone(state != IndicatorState.NOT_SUPPORTED) }

        binding.txtNfcIndicator.applyIndicatorStyle(state)
        binding.txtNfcIndicator.setText(
            if (state == IndicatorState.ON) R.string.component_access_card_nfc_on else R.string.component_access_card_nfc_off
        )
        binding.btnTurnOnNfc.setOnClickListener(::onTurnOnNfcClicked)
        binding.btnTurnOnNfc.setVisibleOrGone(state == IndicatorState.OFF)

        refreshToggleButtons()
    }

    /**
     * Delegates to the parent class's requestLocationPermissions.
     */
    private fun onTurnOnLocationClicked(view: View) {
        requestLocationPermissions()
    }

    private fun onTurnOnBleClicked(view: View) {
        viewModel.openBluetoothSettings()
    }

    private fun onTurnOnNfcClicked(view: View) {
        viewModel.dismissMessage()
    }


    @SuppressLint("UseCompatTextViewDrawableApis")
    private fun TextView.applyIndicatorStyle(state: IndicatorState) {
        // Maps each state to a tint color and a start icon. The when is exhaustive, so a new
        // IndicatorState value will not compile until it is mapped here.
        val (colorAttr, iconRes) = when (state) {
            IndicatorState.ON -> R.color.healthy_status_icon to R.drawable.ic_check
            IndicatorState.OFF -> R.color.action_error to R.drawable.ic_x
            IndicatorState.NOT_SUPPORTED -> R.color.toggle_buttons to R.drawable.ic_ble_off_24
        }

        // The color is resolved through the fragment, and the tint applies to the compound
        // drawables set below.
        compoundDrawableTintList =
            ColorStateList.valueOf(getFragmentColor(this@VirtualCardDialogFragment, colorAttr))
        // The icon goes in the relative start position, so it flips sides in right-to-left
        // layouts; the other three sides are cleared.
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(requireContext(), iconRes), null, null, null
        )
    }

    /**
     * The layout is inflated without a parent. The !! means the layout must contain btn_report and
     * btn_revoke, or this throws.
     */
    override fun createBottomSheetCardDialog() =
        requireActivity().createBottomSheetDialog(
            layoutInflater.inflate(R.layout.bottom_sheet_virtual_card, null)
        ).apply {
            findViewById<View>(R.id.btn_report)!!.setOnClickListener(::sendFeedbackMail)
            findViewById<View>(R.id.btn_revoke)!!.setOnClickListener(::showConfirmDialog)
        }

    override fun populateCardViews() {
        updateTextColorsOnCard()
        // Takes the number from the app's card first and the SDK card second. If both are null,
        // the text is set to null and the view shows nothing.
        binding.txtCardNumber.text =
            viewModel.accessCardState.value?.let { it.accessCard?.virtualCardNumber ?: it.sdkAccessCard?.cardNumber }
                ?.let {
                    requireContext().getString(
                        R.string.component_access_card_virtual_credential_number,
                        it
                    )
                }
        // The date falls back from the app card's createdAt, to the SDK beginDate wrapped in a
        // DateTime, to the current time. It is printed with the Joda medium date format.
        binding.txtCreatedDate.text = requireContext().getString(
            R.string.component_access_card_virtual_created_date,
            org.joda.time.format.DateTimeFormat.mediumDate().print(
                viewModel.accessCardState.value?.accessCard?.createdAt
                    ?: viewModel.accessCardState.value?.sdkAccessCard?.beginDate?.let(::DateTime)
                    ?: DateTime()
            )
        )
        binding.dialogTitle.setText(R.string.component_access_card_virtual_section_title)

        // Indicator observers start only after the card views are filled.
        observeIndicators()
    }

    private fun sendFeedbackMail(button: View) {
        // The card selection is cleared before handing off to the mail app.
        viewModel.clearCardSelection()
        requireActivity().sendEmail(
            getString(R.string.about_app_feedback_mail),
            getString(
                R.string.access_card_virtual_email_subject,
                BuildingConfig.buildingName
            )
        )
    }

    /**
     * Only the positive button starts a revoke. The negative action is empty, so "no" just closes
     * the dialog.
     */
    private fun showConfirmDialog(button: View) {
        viewModel.clearCardSelection()
        requireActivity().createActivityDialog(
            getString(R.string.component_access_card_virtual_confirm_dialog_title),
            null,
            true,
            -111,
            positiveButton = Triple(
                getString(R.string.global_action_yes),
                R.drawable.shape_action_error
            ) {
                startCardRevoke()
            },
            negativeButton = Triple(
                getString(R.string.global_action_no),
                R.drawable.shape_action_normal
            ) {

            }
        ).show()
    }

    /**
     * The SDK revoking state is observed only after the revoke request and the toast, and only for
     * the fragment's view lifecycle.
     */
    private fun startCardRevoke() {
        viewModel.revokeCard()
        requireContext().toast(R.string.component_access_card_virtual_starting_revoke_toast)
        DralaniaAccess.isCardRevoking().observe(viewLifecycleOwner) { cardRevokingState ->
            onCardRevokeStateChanged(
                cardRevokingState
            )
        }
    }

    private fun onCardRevokeStateChanged(state: DralaniaAccess.CardRevokingState) {
        // Every other revoking state is ignored, so the dialog stays open until the revoke
        // completes.
        if (state is DralaniaAccess.CardRevokingState.RevokedState) {

            dismiss()
        }
    }

    // Expands the bottom sheet when any indicator is off
    private fun refreshToggleButtons() {
        // isAnyOn is true only when none of the three values is OFF, so NOT_SUPPORTED or a
        // not-yet-set null counts as fine. For example, ON, NOT_SUPPORTED, ON gives true, while
        // ON, OFF, ON gives false.
        val isAnyOn =
            viewModel.lostIndicatorState.value != IndicatorState.OFF &&
                    viewModel.revokeIndicatorState.value != IndicatorState.OFF &&
                    viewModel.checkIndicatorState.value != IndicatorState.OFF

        binding.imgAccessCardIcon.setImageResource(if (isAnyOn) R.drawable.vector_green_check_circle_outline_48 else R.drawable.vector_exclamation_mark_48)
        binding.imgAccessCardStatus.setImageResource(if (isAnyOn) R.drawable.vector_checked_10 else R.drawable.vector_exclamation_mark_10)
        binding.txtCardStatus.setText(if (isAnyOn) R.string.component_access_card_device_powered_on else R.string.component_access_card_device_powered_off)
        binding.txtCardStatusHint.setText(if (isAnyOn) R.string.component_access_card_device_powered_on else R.string.component_access_card_device_powered_off)

        // The sheet is expanded here but never collapsed, so it stays expanded after every
        // indicator turns back on.
        if (!isAnyOn) {
            setBottomSheetExpanded(true)
        }
    }
}
