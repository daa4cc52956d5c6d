/*
 * Shows the user's license plates as swipeable pages in a dialog and keeps the view model's
 * selected plate in step with the visible page. The plate list observed from the view model
 * refills the pager. When a pending selected id is set, the pager jumps to that plate once and the
 * id is cleared. A bottom sheet with set-default, edit and delete actions is built once per view,
 * and refresh events show or dismiss it. The page callback is registered in onViewCreated and
 * removed in onDestroyView, so it lives only as long as the view.
 */
package com.mitanix.component_access.ui.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.component_access.ui.view.adapter.LicensePlatePagerAdapter
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import com.mitanix.component_access.databinding.LicensePlateDialogBinding
import utils.sendEmail
import ui.extensions.setVisibleOrGone
import eu.dralania.swp.park125.R.drawable as BackgroundResources
import eu.dralania.swp.park125.R.color as ColorResources
import eu.dralania.swp.park125.R.drawable as DrawableResources
import eu.dralania.swp.park125.R.id as IdResources
import eu.dralania.swp.park125.R.layout as LayoutResources
import eu.dralania.swp.park125.R.string as StringResources

class LicensePlateDialogFragment :
    BaseDialogFragment<LicensePlateDialogBinding, ParkingViewModel>(ParkingViewModel::class, LayoutResources.fragmentLicensePlateDialog) {

    override val backgroundResId: Int = BackgroundResources.dialogBackground

    /**
     * When a page is selected while the plate list is null or empty, the dialog closes. Otherwise
     * the plate at that position becomes the view model's selection, which the bottom sheet
     * actions then act on.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (viewModel.licensePlates.value.isNullOrEmpty()) {
                dismiss()
            } else {
                viewModel.licensePlates.value?.get(position)?.let {
                    viewModel.selectLicensePlate(it)
                }
            }
        }
    }

    /**
     * Each action first calls hideRefresh and then works on the plate the view model holds as
     * selected, which is the page last shown. Delete only asks for confirmation. Its positive
     * button deletes the plate, and the negative button does nothing.
     */
    private fun createBottomSheetDialog(): BottomSheetDialog = requireActivity().createBottomSheetDialog(layoutInflater.inflate(LayoutResources.bottomSheetLicensePlate, null)).also { dialog ->
        dialog.findViewById<View>(IdResources.actionSetDefault)?.setOnClickListener {
            viewModel.hideRefresh()
            viewModel.setSelectedLicensePlateAsDefault()
        }
        dialog.findViewById<View>(IdResources.actionEdit)?.setOnClickListener {
            viewModel.hideRefresh()
            viewModel.saveLicensePlate(viewModel.selectedLicensePlate)
        }
        dialog.findViewById<View>(IdResources.actionDelete)?.setOnClickListener {
            viewModel.hideRefresh()
            requireActivity().createActivityDialog(
                getString(StringResources.deleteLicensePlateConfirmation),
                null,
                true,
                // The dialog's only image slot plays an animation; -111 hides it (the icon is a drawable).
                -111,
                positiveButton = Triple(getString(StringResources.globalActionDelete), ColorResources.destructive) { viewModel.deleteSelectedLicensePlate() },
                negativeButton = Triple(getString(StringResources.globalActionNo), ColorResources.neutral) { },
            ).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the callback stops the pager from calling into this fragment after its view is
        // destroyed.
        binding.viewPagerLicensePlates.unregisterOnPageChangeCallback(pageChangeListener)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(v: View, saved: Bundle?) {
        super.onViewCreated(v, saved)
        binding.toolbar.setNavigationOnClickListener { dismiss() }
        binding.viewPagerLicensePlates.registerOnPageChangeCallback(pageChangeListener)
        binding.btnAddAnotherLicensePlate.setOnClickListener { viewModel.saveLicensePlate() }
        binding.btnReportIssue.setOnClickListener { requireActivity().runOnUiThread {
            val activity = requireActivity()
            // Opens an email to the feedback address, with a subject that includes the building
            // name.
            sendEmail(activity, getString(StringResources.aboutAppFeedbackMail), getString(StringResources.accessReportIssueSubject, BuildingConfig.buildingName))
        } }
        // The adapter gets the uuid of the first plate in the repository list marked default. It
        // gets null if there is no such plate or the list is not loaded. Item clicks are passed on
        // to the view model.
        binding.viewPagerLicensePlates.adapter = LicensePlatePagerAdapter(viewModel.repository.listData.value?.firstOrNull { it.default == true }?.uuid) {
            plate -> viewModel.onLicensePlateClicked(plate)
        }
        binding.wormDotsIndicator.setViewPager2(binding.viewPagerLicensePlates)
        viewModel.licensePlates.observe(viewLifecycleOwner) { plates ->
            (binding.viewPagerLicensePlates.adapter as LicensePlatePagerAdapter).run {
                submitList(plates) {
                    notifyDataSetChanged()
                }
                // The id is cleared after use, so a later list update does not move the pager
                // again. For example, with plates [A, B, C] and an id matching B, the index is 1
                // and the pager shows the second page.
                viewModel.selectedLicensePlateId?.let { plateId ->
                    val plateIndex = this.currentList.indexOf(this.currentList.firstOrNull { it.uuid == plateId })
                    binding.viewPagerLicensePlates.setCurrentItem(plateIndex)
                    viewModel.selectedLicensePlateId = null
                }
            }
            // The dots appear only for two or more plates. A single plate, or a null list (counted
            // as 0), hides them.
            binding.wormDotsIndicator.setVisibleOrGone((plates?.size ?: 0) > 1)
        }
        // The sheet is created once per view. A true event shows it, and false or null dismisses
        // it.
        val bottomSheetDialog = createBottomSheetDialog()
        viewModel.refreshEvents.observe(viewLifecycleOwner) {
            if (it == true) bottomSheetDialog.show() else bottomSheetDialog.dismiss()
        }
    }

}
