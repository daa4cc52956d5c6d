/*
 * Lists the user's reservations under a toolbar and offers a bottom sheet of actions. Tapping a
 * row stores that reservation as pending in the view model. The sheet's buttons call view model
 * methods that take no item, so they act on whatever was last stored. The delete action goes
 * through a confirmation dialog before cancelling.
 */
package com.mitanix.feature_profile.ui.view

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.feature_profile.R
import com.mitanix.feature_profile.ui.viewmodel.MyReservationListViewModel
import databinding.MyReservationListBinding
import profile.ReservationListAdapter

class MyReservationListFragment : BaseSwpListToolbarFragment<MyReservationListBinding, MyReservationListViewModel, ReservationListAdapter.ReservationAdapterItem>(
    MyReservationListViewModel::class,
    R.layout.viewtype_my_reservation_list,
) {

    /**
     * The cast assumes only ReservationRow items fire this callback; any other item kind throws
     * ClassCastException. The callback's values are passed on as listName, position and extras.
     */
    override val adapter: ReservationListAdapter by lazy {
        ReservationListAdapter().apply {
            clickWithSharedCallback = { item, transitionName, itemId, itemViewType ->
                viewModel.setPendingReservation(
                    reservation = (item as ReservationListAdapter.ReservationAdapterItem.ReservationRow).entity,
                    listName = transitionName,
                    position = itemId,
                    extras = itemViewType
                )
            }
        }
    }

    /**
     * Read once on first access. It defaults to true when there are no arguments or the key is
     * absent.
     */
    override val isCollapsingEnabled: Boolean by lazy {
        arguments?.getBoolean("showToolbar", true) ?: true
    }

    private var title: String? = null
    override var titleResId: Int? = R.string.vocab_1d177757_6a84_4a2a_80be_9f3fd98169d8
    override val isOffline: Boolean = true
    override val screenName: String? = null

    fun getTitle(): String? = title

    /**
     * Unlike the profile screen, this never returns null: requireActivity throws
     * IllegalStateException if the fragment is detached.
     */
    override fun createBottomSheetDialog(): BottomSheetDialog {

        // A local helper shared by the sheet's buttons, where onConfirm runs only from the OK
        // button.
        fun showDeleteConfirmationDialog(@StringRes textId: Int, onConfirm: () -> Unit) {
            requireActivity().createActivityDialog(
                title = getString(textId),
                message = null,
                cancelable = true,
                animationResId = R.raw.dialog_warning,
                positiveButton = Triple(getString(R.string.global_action_ok), R.drawable.bg_button_confirm) { onConfirm() },
                negativeButton = Triple(getString(R.string.global_action_no), R.drawable.bg_button_cancel) { }
            ).show()
        }

        val context = requireActivity()

        return context.createBottomSheetDialog(
            layoutInflater.inflate(R.layout.bottom_sheet_my_reservations, null)
        ).apply {
            // Each !! assumes the id exists in bottom_sheet_my_reservations; a missing view throws
            // when the sheet is built.
            findViewById<View>(R.id.closeButton)!!.setOnClickListener {
                viewModel.addToCart()
            }

            findViewById<View>(R.id.deleteButton)!!.setOnClickListener {
                // Cancellation happens only after the user confirms in the warning dialog.
                showDeleteConfirmationDialog(R.string.my_reservation_list_tv_label_incart_delete_item_dialog_title) {
                    viewModel.onCancelReservationClicked()
                }
            }

            findViewById<View>(R.id.filterButton)!!.setOnClickListener {
                viewModel.clearPendingReservation()
            }
        }

    }

}
