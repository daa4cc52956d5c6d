/*
 * Lists the user's invitations and offers a bottom sheet of actions for the selected one. Tapping
 * a row hands the invitation, its shared element and extras to the view model's selectInvitation.
 * The sheet's buttons forward to view model methods, and delete first passes through a
 * confirmation dialog. Each refreshEvents emission recomputes which sheet buttons are enabled and
 * visible from the selected invitation's end time and first guest status. Whether the toolbar
 * collapses comes from a "showToolbar" argument that defaults to true.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.component_invite.domain.entity.GuestStatusType
import com.mitanix.feature_profile.R
import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel
import databinding.MyInvitationListBinding
import org.jetbrains.anko.find
import profile.InvitationListAdapter
import ui.extensions.setVisibleOrGone

class MyInvitationListFragment :
        BaseSwpListToolbarFragment<MyInvitationListBinding, MyInvitationListViewModel, InvitationListAdapter.InvitationAdapterItem>(
                MyInvitationListViewModel::class,
                R.layout.fragment_my_invitation_list
        ) {


    override val screenName: String? = null

    override var titleResId: Int? = R.string.profile_invitation_my_invitation
    private val showToolbar: Boolean by lazy {
        // A missing arguments bundle or a missing key both resolve to true.
        arguments?.getBoolean("showToolbar", true) ?: true
    }
    override val isCollapsingEnabled: Boolean get() = showToolbar
    /**
     * This is a getter, so it reads toolbarEnabled, declared further down as true, at call time,
     * after that field is initialized.
     */
    override val isOffline: Boolean get() = toolbarEnabled
    private val listAdapter: InvitationListAdapter by lazy {
        // Lazy creation builds the adapter, with its click callback, on first access through the
        // adapter property.
        InvitationListAdapter().apply {
            clickWithSharedCallback = { invitation, sharedElement, position, extras ->
                viewModel.selectInvitation(
                        (invitation as InvitationListAdapter.InvitationAdapterItem.InvitationRow).entity,
                        sharedElement,
                        position,
                        extras
                )
            }
        }
    }

    private fun onConfirmClick(view: View) {
        // deleteInvitation runs only from the OK button; the No button's action is empty, so it
        // only closes the dialog.
        requireActivity().createActivityDialog(
                getString(R.string.profile_invitation_details_delete_question),
                null,
                true,
                positiveButton = Triple(
                        first = getString(R.string.global_action_ok),
                        second = R.color.dialog_action_positive,
                        third = { viewModel.deleteInvitation() }
                ),
                negativeButton = Triple(
                        first = getString(R.string.global_action_no),
                        second = R.color.dialog_action_negative,
                        third = {}
                )
        ).show()
    }

    override val adapter: InvitationListAdapter
        get() = listAdapter

    override fun createBottomSheetDialog(): BottomSheetDialog {
        // The buttons below are looked up on the dialog built from this inflated layout, so their
        // ids must exist in bottom_sheet_my_invitations.
        return requireActivity().createBottomSheetDialog(
                layoutInflater.inflate(R.layout.bottom_sheet_my_invitations, null)
        ).apply {

            find<View>(R.id.action_open).setOnClickListener {
                onPrimaryActionClick(it)
            }

            find<View>(R.id.action_resend).setOnClickListener {
                onSecondaryActionClick(it)
            }

            find<View>(R.id.action_details).setOnClickListener {
                onTertiaryActionClick(it)
            }

            find<View>(R.id.action_delete).setOnClickListener {
                onConfirmClick(it)
            }
            find<View>(R.id.action_close).setOnClickListener {
                onDismissClick(it)
            }
        }
    }

    private fun updateActionButtons(isUpcoming: Boolean, status: GuestStatusType) {
        // Open, resend and delete share the enabled/clickable/focusable state; details and close
        // are never disabled here.
        val buttonIdsToUpdateVisibility = listOf(R.id.action_open, R.id.action_resend, R.id.action_delete)

        for (id in buttonIdsToUpdateVisibility) {
            // Before a sheet has been created, createdBottomSheetDialog is null, and every update
            // in this method is skipped.
            createdBottomSheetDialog?.findViewById<View>(id)?.let { button ->
                if (button is TextView) {
                    button.isEnabled = isUpcoming
                    button.isClickable = isUpcoming
                    button.isFocusable = isUpcoming

                }
            }
        }

        // The open action is shown only for scheduled guests when the view model allows it
        val isScheduled = status == GuestStatusType.SCHEDULED
        createdBottomSheetDialog?.findViewById<View>(R.id.action_open)?.let { button ->
            if (button is TextView) {
                // The == false comparison means open stays hidden unless isInvitationActive is
                // exactly false. A missing end time counts as still in the future, so the button
                // shows when the end is after now or absent.
                val shouldEnable = viewModel.isInvitationActive == false && isScheduled &&
                        (viewModel.selectedItem?.invitation?.dateInterval?.end?.isAfterNow ?: true)

                button.setVisibleOrGone(shouldEnable)
            }
        }

        createdBottomSheetDialog?.findViewById<View>(R.id.action_resend)?.let { button ->
            if (button is TextView) {
                // Resend and details are mutually exclusive: SCHEDULED shows resend and hides
                // details, and any other status does the reverse.
                button.setVisibleOrGone(status == GuestStatusType.SCHEDULED)
            }
        }

        createdBottomSheetDialog?.findViewById<View>(R.id.action_details)?.let { button ->
            if (button is TextView) {
                button.setVisibleOrGone(status != GuestStatusType.SCHEDULED)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        observeViewState()
    }

    private val toolbarEnabled: Boolean = true

    // --- Listener Functions ---

    private fun onPrimaryActionClick(view: View) {
        viewModel.openInvitation()
    }

    private fun onSecondaryActionClick(view: View) {
        viewModel.resendInvitation()
    }

    private fun onTertiaryActionClick(view: View) {
        viewModel.openInvitationDetails()
    }

    private fun onDismissClick(view: View) {
        viewModel.dismissBottomSheet()
    }

    // --- Observer Function ---

    private fun observeViewState() {
        // The emitted value is not used; every input is read from viewModel.selectedItem at the
        // time of the event.
        viewModel.refreshEvents.observe(viewLifecycleOwner) { shouldDisable ->

            val isUpcoming = viewModel.selectedItem?.invitation?.dateInterval?.end != null

            // جلب حالة الضيف الأولى
            val initialStatus: GuestStatusType = viewModel.selectedItem?.invitation?.guests?.firstOrNull()?.status ?: GuestStatusType.SCHEDULED

            // Worked case: with no selected item, isUpcoming is false and status falls back to
            // SCHEDULED. Open, resend and delete are then disabled, resend is visible and details
            // is gone. Open is visible but disabled when isInvitationActive is false, because the
            // absent end time defaults to true.
            updateActionButtons(
                    isUpcoming = isUpcoming,
                    status = initialStatus
            )
        }
    }
}
