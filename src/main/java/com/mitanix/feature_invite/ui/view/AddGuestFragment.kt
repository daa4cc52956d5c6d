/*
 * Lets the user pick invitation guests from a searchable contact list, show the chosen ones as
 * editable chips, and add guests by email or rename them through dialogs. The view model's
 * loadingState holds whether READ_CONTACTS is granted; it is set in onCreate and checked before
 * every contact reload. Three LiveData streams drive the screen: guestListState fills the list,
 * searchTextState triggers reloads, and guestList rebuilds the chips. Every add, select, remove or
 * rename goes to the view model, and the screen redraws only through those observers.
 */
package com.mitanix.feature_invite.ui.view

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import app.ui.footer.FooterAdapter
import com.google.android.material.textfield.TextInputEditText
import com.mitanix.baseapp.domain.utils.createEditableChip
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.baseapp.ui.view.view.createContextDialog
import com.mitanix.baseapp.ui.view.view.createTextInput as createTextField
import com.mitanix.feature_invite.R
import com.mitanix.feature_invite.databinding.FragmentAddGuestBinding
import com.mitanix.feature_invite.ui.adapter.GuestAdapter
import com.mitanix.feature_invite.ui.viewmodel.AddGuestViewModel
import invite.Guest
import skeleton.SkeletonBuilder
import skeleton.SkeletonScreen
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onEditorAction
import ui.extensions.hasPermission
import java.util.Timer

class AddGuestFragment: BaseSwpListToolbarFragment<FragmentAddGuestBinding, AddGuestViewModel, Guest>(
    AddGuestViewModel::class,
    R.layout.fragment_add_guest
) {

    override var titleResId: Int? = R.string.invite_add_guest_title
    override val screenName = "Invitation_AddGuest"
    /**
     * Stays false until the first onResume, so that first resume does not repeat the load that
     * onViewCreated has just started.
     */
    private var hasResumed = false

    override val adapter: FooterAdapter<Guest> by lazy {
        GuestAdapter(
            { selectedGuestItem ->
                if (selectedGuestItem.email.isNullOrBlank())
                    // A guest with a null or blank email cannot be selected directly; the email
                    // dialog collects one first and then selects the guest.
                    showAddEmailAddressDialog(selectedGuestItem)
                else
                    viewModel.onGuestSelected(selectedGuestItem)
            },
            isSelectable = true
        )
    }

    private var guestSkeleton: SkeletonScreen? = null
    /**
     * Built on first access and cached in guestSkeleton; onDestroyView clears the cache so a
     * recreated view gets a skeleton bound to its new recyclerView.
     */
    override val skeletonView: SkeletonScreen get() = guestSkeleton ?: run {
        // Ten placeholder rows stand in for the current view's list until the first guest list
        // arrives.
        SkeletonBuilder.bind(binding.recyclerView)
            .adapter(adapter)
            .load(R.layout.item_guest_skeleton)
            .color(R.color.skeleton_shimmer).count(10).show().also { guestSkeleton = it }
    }


    private fun setupObservers() {
        // Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed and
        // are added again by the next onViewCreated.
        viewModel.guestListState.observe(viewLifecycleOwner, Observer(this::updateGuestList))
        viewModel.searchTextState.observe(viewLifecycleOwner, Observer(this::reloadContactsIfPermitted))
        viewModel.guestList.observe(viewLifecycleOwner, Observer(this::showSelectedGuests))
    }

    private fun updateGuestList(list: List<Guest>?) {
        // Hides the placeholders on every update, so the first list that arrives replaces them.
        skeletonView.hide()
        (binding.recyclerView.adapter as GuestAdapter).submitList(list)
    }

    private fun reloadContactsIfPermitted(text: String?) {
        // Each change of the search text reloads the contacts, but only when the contacts
        // permission was granted.
        if (viewModel.loadingState.value == true)
            viewModel.refreshGuests(requireContext())
    }

    private fun showSelectedGuests(list: List<Guest>) {
        // The chips are rebuilt from scratch on every change; without this removal, each update
        // would append duplicates of guests already shown.
        binding.guestChips.removeAllViews()
        list.forEach { guestJson ->
            binding.guestChips.addView(
                createEditableChip(
                    requireContext(),
                    guestJson.guestId,
                    guestJson.displayName.ifBlank{
                        guestJson.email
                    },
                    guestJson.thumbnailUri,
                    onEditIconClicked = { showChangeGuestNameDialog(guestJson) },
                    onCloseIconClicked = { viewModel.removeGuest(guestJson) }
                )
            )
        }
        (binding.recyclerView.adapter as GuestAdapter).guests = list
    }

    @SuppressLint("StringFormatInvalid")
    private fun showAddEmailAddressDialog(selectedGuestItem: Guest) {
        activity?.createContextDialog(
            title = getString(R.string.invite_email_dialog_title),
            message = getString(R.string.invite_email_dialog_message, selectedGuestItem.displayName),
            cancelable = true,
            positiveButton = Triple(getString(R.string.invite_contacts_action_addEmail), R.color.dialog_positive) {
                // The field is found by the inputEmail id given to the text field in contentView
                // below.
                val editText = it?.getView()?.findViewById<View>(R.id.inputEmail) as? TextInputEditText
                val email = editText?.text?.toString() ?: ""
                // An empty or malformed address fails the match, shows an error and keeps the
                // dialog open.
                if(Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                    // Writes the email into the Guest object passed in, so that same object is
                    // then handed to onGuestSelected.
                    selectedGuestItem.email = editText?.text?.toString()
                    viewModel.onGuestSelected(selectedGuestItem)
                    it?.dismiss()
                } else {
                    editText?.error = getString(R.string.invite_error_invalid_email)
                }
            },
            negativeButton = Triple(getString(R.string.global_action_cancel), R.color.dialog_negative) { it?.dismiss() },
            contentView = context?.let {
                // Without a context there is no content view, and the positive button then reads
                // "" and always shows the invalid-email error.
                createTextField(
                    it,
                    id = R.id.inputEmail,
                    title = getString(R.string.invite_email_hint),
                    inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                )
            }
        )?.show()
    }

    private fun showAddGuestManuallyDialog() {
        activity?.createContextDialog(
            title = getString(R.string.invite_manual_dialog_title),
            message = getString(R.string.invite_manual_dialog_message),
            cancelable = true,
            positiveButton = Triple(
                getString(R.string.invite_guests_action_manually_add),
                R.color.dialog_positive
            ) {
                val editText = it?.getView()?.findViewById<View>(R.id.inputEmail) as? TextInputEditText
                val email = editText?.text?.toString()
                // The order sets which error shows: "   " gets the empty-email error, "abc" the
                // invalid-email error, and a missing field (null text) is treated as "" and gets
                // the invalid-email error.
                when {
                    email?.isBlank() == true -> {
                        editText?.error = getString(R.string.invite_error_empty_email)
                    }
                    !Patterns.EMAIL_ADDRESS.matcher(email ?: "").matches() -> {
                        editText?.error = getString(R.string.invite_error_invalid_email)
                    }else -> {
                        // Manual guests carry only an email, with no name or id.
                        viewModel.onGuestSelected(Guest(email = email))
                        it?.dismiss()
                    }
                }
            },
            negativeButton = Triple(getString(R.string.global_action_cancel), R.color.dialog_negative) { it?.dismiss() },
            contentView = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(
                    createTextField(
                        context,
                        R.id.inputEmail,
                        title = getString(R.string.invite_manual_email_hint),
                        text = null,
                        inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    )
                )
            }
        )?.show()
    }

    private fun showChangeGuestNameDialog(selectedGuestItem: Guest) {
        activity?.createContextDialog(
            title = getString(R.string.invite_change_name_title),
            message = null,
            cancelable = true,
            positiveButton = Triple(getString(R.string.global_label_done), R.color.dialog_positive) {
                val nameInput = it?.getView()?.findViewById<View>(R.id.inputGuestName) as? TextInputEditText
                val surnameInput = it?.getView()?.findViewById<View>(R.id.inputGuestSurname) as? TextInputEditText
                val name = nameInput?.text?.toString()
                val surname = surnameInput?.text?.toString()
                // The dialog is rejected only when both fields are blank; one filled field is
                // enough, and the blank one is still passed on as it is.
                if (name.isNullOrBlank() && surname.isNullOrBlank()) {
                    // With both fields empty (""), the error goes on the name field; the surname
                    // field gets it only when the name text is null, i.e. its field was not found.
                    if (name?.isBlank() == true)
                        nameInput?.error = getString(R.string.invite_error_empty_name)
                    else
                        surnameInput?.error = getString(R.string.invite_error_empty_surname)
                } else {
                    // The guest is matched by guestId, so the chip's guest keeps its id while its
                    // name changes.
                    viewModel.createGuest(
                        guestId = selectedGuestItem.guestId,
                        name = name,
                        surname = surname
                    )
                    it?.dismiss()
                }
            },
            negativeButton = Triple(getString(R.string.global_action_cancel), R.color.dialog_negative) { it?.dismiss() },
            contentView = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // Both fields start with the guest's current name and surname, so the user edits
                // rather than retypes them.
                addView(
                    createTextField(
                        context,
                        R.id.inputGuestName,
                        title = getString(R.string.invite_name_hint),
                        text = selectedGuestItem.name,
                        inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                    )
                )
                addView(
                    createTextField(
                        context,
                        R.id.inputGuestSurname,
                        title = getString(R.string.invite_surname_hint),
                        text = selectedGuestItem.surname,
                        inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                    )
                )
            }
        )?.show()

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.applySharedElementTransition()
        // Set in onCreate, before the view exists, so onViewCreated and onResume can read the
        // permission result.
        viewModel.loadingState.value = hasPermission(requireContext(), Manifest.permission.READ_CONTACTS)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached skeleton belongs to the destroyed recyclerView and must not be reused.
        guestSkeleton = null
        refreshTimer?.cancel()
    }

    private var refreshTimer: Timer? = null

    override fun onResume() {
        super.onResume()
        // Every resume but the first reloads the contacts when permitted
        if (hasResumed) {
            if (viewModel.loadingState.value == true)
                viewModel.refreshGuests(requireContext())
        } else
            hasResumed = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (viewModel.loadingState.value == true) //If has read contacts permission
            viewModel.refreshGuests(requireContext())
        else
            skeletonView.hide()
        // Registered here because viewLifecycleOwner exists only once the view is created.
        setupObservers()

        binding.inputSearchGuestName.onEditorAction { _, _, _ ->
            val searchText = viewModel.searchTextState.value
            when {
                searchText.isNullOrBlank() -> {
                    binding.inputSearchGuestNameLayout.error =
                        getString(R.string.invite_error_empty_name)
                }
                // A full email address becomes a guest at once, and the field is cleared for the
                // next entry.
                Patterns.EMAIL_ADDRESS.matcher(searchText).matches() -> {
                    viewModel.onGuestSelected(Guest(email = searchText))
                    binding.inputSearchGuestName.setText(null)
                }
                else -> {
                    // Splits at the first space only: "Ana Maria Lopez" gives name "Ana" and
                    // surname "Maria Lopez", while "Ana" gives a null surname.
                    val splittedName = searchText.splitToSequence(" ", limit = 2)
                    // A typed name has no email yet, so the email dialog runs before the new guest
                    // is selected.
                    showAddEmailAddressDialog(Guest(name = splittedName.elementAtOrNull(0), surname = splittedName.elementAtOrNull(1)))
                    binding.inputSearchGuestName.setText(null)
                }
            }
        }

        binding.btnAddGuests.onClick {
            // The view model is reset before the screen is left with a back press.
            viewModel.reset()
            activity?.onBackPressed()
        }

        binding.btnAddGuestManually.onClick {
            showAddGuestManuallyDialog()
        }
    }
}
