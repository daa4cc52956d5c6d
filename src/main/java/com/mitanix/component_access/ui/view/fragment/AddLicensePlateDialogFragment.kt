/*
 * Shows a dialog that either creates a new license plate or edits the one held in the view model's
 * selectedLicensePlateItem, and that choice decides both the prefilled form and which view model
 * call the add button makes. Input is checked locally by validateLicensePlate before any view
 * model call. The dialog closes from the callback passed to the view model, or from the cancel and
 * navigation buttons. Error text on the input layout comes from local validation on click and from
 * string resource ids that the view model emits through selectedIndex.
 */
package com.mitanix.component_access.ui.view.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.component_access.ui.viewmodel.AddLicensePlateViewModel
import com.mitanix.component_access.databinding.AddLicensePlateBinding
import eu.dralania.swp.park125.R.drawable as DrawableResources
import eu.dralania.swp.park125.R.layout as LayoutResources
import eu.dralania.swp.park125.R.string as StringResources
import utils.sendEmail

internal class AddLicensePlateDialogFragment :
  BaseDialogFragment<AddLicensePlateBinding, AddLicensePlateViewModel>(
    classType = AddLicensePlateViewModel::class,
    layoutId = LayoutResources.addLicensePlateDialog,
  ) {

  private val backgroundRes: Int = DrawableResources.dialogBackground

  override val backgroundResId: Int
    get() = backgroundRes

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.toolbar.setNavigationOnClickListener { onNavigationClicked(it) }
    // In edit mode, the title, the text field and the default switch are filled in from the
    // selected item; with no selected item, nothing is filled in here.
    viewModel.selectedLicensePlateItem?.let {
      binding.txtAddLicensePlateTitle.setText(StringResources.editLicensePlateTitle)
      binding.licensePlateNumber.setText(it.licensePlate)
      viewModel.defaultSwitch.postValue(it.default)
    }
    binding.btnAddLicensePlate.setOnClickListener { onAddLicensePlateClicked(it) }
    binding.btnCancelDialog.setOnClickListener { onCancelClicked(it) }
    binding.btnReportIssue.setOnClickListener { onReportIssueClicked(it) }
    // selectedIndex carries a string resource id for the field error, and a null value clears the
    // error (see onErrorMessageChanged).
    viewModel.selectedIndex.observe(viewLifecycleOwner) { onErrorMessageChanged(it) }
    binding.licensePlateNumber.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
      onFocusChanged(v, hasFocus)
    }
  }

  private fun onFocusChanged(view: View, hasFocus: Boolean) {
    if (hasFocus) {
      // Collapse the app bar when keyboard opens
      binding.contentLayout.postDelayed({ collapseHeader() }, 300)
    }
  }

  private fun collapseHeader() {
    binding.appBar.setExpanded(false)
    // Scroll the content to its end
    binding.contentLayout.smoothScrollTo(Int.MAX_VALUE, Int.MAX_VALUE)
  }

  /**
   * Returns the message of the first rule that fails, or null when the plate is valid. The rules
   * run in order: only uppercase letters, digits, hyphens and spaces; a length of 5 to 13; no
   * leading or trailing space. For example, "ab123" fails the character rule and "AB1" is too
   * short. " AB12" has length 5 but trims to 4, so it gets the whitespace message, while "AB-123"
   * passes.
   */
  private fun validateLicensePlate(licensePlate: String): String? {
    val regex = Regex("[A-Z0-9\\- ]*")
    return when {
      !regex.matches(licensePlate) -> {
        getString(StringResources.licensePlateInvalidCharacters)
      }
      
      licensePlate.length < 5 -> {
        getString(StringResources.licensePlateTooShort)
      }
      
      licensePlate.length > 13 -> {
        getString(StringResources.licensePlateTooLong)
      }
      
      licensePlate.trim().length < licensePlate.length -> {
        getString(StringResources.licensePlateSurroundingWhitespace)
      }
      
      else -> {
        null
      }
    }
  }

  private fun onNavigationClicked(view: View) {
    dismiss()
  }

  private fun onCancelClicked(view: View) {
    dismiss()
  }

  private fun onAddLicensePlateClicked(view: View) {
    val licensePlateNumber = binding.licensePlateNumber.text.toString()
    if (licensePlateNumber.isNotBlank() && validateLicensePlate(licensePlateNumber) == null) {
      // Editing passes only the number; the view model adds the switch's value (defaultSwitch). In
      // both cases the dialog closes only when the view model calls back.
      if (viewModel.selectedLicensePlateItem != null) {
        viewModel.onEditLicensePlateClicked(licensePlateNumber) { dismiss() }
      } else {
        val isDefault = binding.defaultSwitch.isChecked
        viewModel.onCreateLicensePlateClicked(licensePlateNumber, isDefault) { dismiss() }
      }
    } else {
      // An empty field gets the too-short message here, because the empty string passes the
      // character rule and then fails the length rule.
      binding.licensePlateInputLayout.error =
        validateLicensePlate(licensePlateNumber) ?: getString(StringResources.licensePlateRequired)
    }
  }

  private fun onReportIssueClicked(view: View) {
    // The email goes to the feedback address, with a subject formatted with the building name from
    // BuildingConfig.
    requireActivity().runOnUiThread {
      requireActivity().sendEmail(
        getString(StringResources.aboutAppFeedbackMail),
        getString(StringResources.accessReportIssueSubject, BuildingConfig.buildingName),
      )
    }
  }

  private fun onErrorMessageChanged(@StringRes integer: Int?) {
    binding.licensePlateInputLayout.error = integer?.let { getString(it) }
  }
}
