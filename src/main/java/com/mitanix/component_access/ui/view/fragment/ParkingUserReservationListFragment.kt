/*
 * Shows the user's parking reservations in a list with a toolbar and offers edit, delete and close
 * actions in a bottom sheet. Tapping a list item hands that reservation to the view model. The
 * sheet's buttons call back into the view model, and delete first asks for a yes/no confirmation.
 * Once the view exists, loading and refresh events from the view model decide whether edit and
 * delete are enabled. That decision uses the view model's current selection and the sheet dialog
 * kept by the base class.
 */
package com.mitanix.component_access.ui.view.fragment

import ui.adapters.ReservationListAdapter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.domain.entity.ParkingReservationGuestState
import com.mitanix.component_access.domain.entity.ParkingReservationType
import com.mitanix.component_access.ui.viewmodel.ParkingUserReservationListViewModel
import com.mitanix.component_access.databinding.FragmentParkingReservationListBinding
import eu.dralania.swp.park125.R.color as ColorResources
import eu.dralania.swp.park125.R.drawable as DrawableResources
import eu.dralania.swp.park125.R.id as IdResources
import eu.dralania.swp.park125.R.layout as LayoutResources
import eu.dralania.swp.park125.R.string as StringResources

class ParkingUserReservationListFragment :
    BaseSwpListToolbarFragment<FragmentParkingReservationListBinding, ParkingUserReservationListViewModel, ParkingReservation>(
        ParkingUserReservationListViewModel::class,
        layoutId = LayoutResources.fragment_parking_reservation_list
    ) {

    val emptyTextRes: Int? = StringResources.reservation_list_empty
    val swipeEnabled: Boolean = true
    override val screenName: String? = null

    /**
     * Reads the "showToolbar" argument once, on first access. A missing bundle or missing key both
     * give true, so collapsing stays on unless the caller passes false.
     */
    private val showToolbarLazy = lazy { arguments?.getBoolean("showToolbar", true) ?: true }
    override val isCollapsingEnabled: Boolean get() = showToolbarLazy.value

    private val listAdapterLazy = lazy {
        ReservationListAdapter().apply {
            // A null reservation from the adapter is ignored; otherwise the transition name,
            // position and extras are passed to the view model unchanged.
            clickWithSharedCallback = { reservation, transitionName, position, extras ->
                reservation?.let { viewModel.selectReservation(it, transitionName, position, extras) }
            }
        }
    }

    override val adapter: ReservationListAdapter get() = listAdapterLazy.value

    override fun createBottomSheetDialog(): BottomSheetDialog {
        val c = requireActivity()
        val v = layoutInflater.inflate(LayoutResources.bottom_sheet_parking_reservation, null)
        return c.createBottomSheetDialog(v).apply {
            // Each lookup is null-safe, so a layout without one of these ids leaves that action
            // unwired instead of failing.
            findViewById<View>(IdResources.action_edit)?.setOnClickListener { onEditClick(it) }
            findViewById<View>(IdResources.action_delete)?.setOnClickListener { onDeleteClick(it) }
            findViewById<View>(IdResources.action_close)?.setOnClickListener { onCloseClick(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun onEditClick(v: View) {
        viewModel.onParkingReservationSelected()
    }

    private fun onDeleteClick(v: View) {
        // The reservation is cancelled only from the confirmation's yes callback, never directly
        // by the button.
        showDeleteConfirmationDialog(StringResources.reservation_delete_confirmation) { viewModel.onCancelParkingReservationClicked() }
    }

    private fun onCloseClick(v: View) {
        viewModel.closeAction()
    }

    private fun observeViewModel() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again each time it is recreated.
        viewModel.loading.observe(viewLifecycleOwner) { isDuplicationLoading ->
            updateButtonStates(isDuplicationLoading)
        }
        // Refresh events carry no loading flag, so the last loading value is reused; a null value
        // counts as not loading.
        viewModel.refreshEvents.observe(viewLifecycleOwner) { updateButtonStates(viewModel.loading.value) } // and for each selected reservation
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        val buttonIds = listOf(IdResources.action_edit, IdResources.action_delete)
        buttonIds.forEach { buttonId ->
            val view = createdBottomSheetDialog?.findViewById<View>(buttonId) as? TextView
            view?.apply { isEnabled = enabled; isClickable = enabled; isFocusable = enabled }
        }
    }

    // Edit and delete are only available for short-term employee reservations whose guest is neither inside nor out.
    private fun updateButtonStates(isLoading: Boolean?) {
        // For example, EMPLOYEE_SHORT_TERM with guestState INSIDE gives false, while the same type
        // with any other or null state gives true. No selection or any other type gives false.
        val enableButtons = when (viewModel.selection?.parkingReservation?.reservationType) {
            ParkingReservationType.EMPLOYEE_SHORT_TERM -> {
                !listOf(ParkingReservationGuestState.INSIDE, ParkingReservationGuestState.OUT)
                    .contains(viewModel.selection?.parkingReservation?.guestState)
            }
            else -> false
        }
        // Loading equal to true disables both buttons whatever the reservation; null or false
        // leaves the reservation rule in charge.
        setButtonsEnabled(enableButtons && isLoading != true)
    }

    private fun showDeleteConfirmationDialog(textStringResId: Int, positiveCallback: () -> Unit) {
        // The no option runs an empty callback, so only yes reaches positiveCallback.
        requireActivity().createActivityDialog(
            getString(textStringResId),
            null,
            true,
            eu.dralania.swp.park125.R.raw.ic_delete,
            Triple(getString(StringResources.global_action_yes), ColorResources.positive_action, positiveCallback),
            Triple(getString(StringResources.global_action_no), ColorResources.negative_action) {}
        ).show()
    }
}
