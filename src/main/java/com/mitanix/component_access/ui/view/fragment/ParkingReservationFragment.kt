/*
 * Runs the parking reservation screen, made up of a date picker, a dropdown of parking spots and a
 * warning card. The view model's LiveData drives everything. The available spots fill the dropdown
 * and select the first spot, the selected spot sets the dropdown text, and the error type builds
 * the warning card. Both the selected spot and the error type recompute isSubmitEnabled. The
 * observers are registered in onViewCreated, after the base class has set up the view and binding.
 * The auth state picks the analytics screen name.
 */
package com.mitanix.component_access.ui.view.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.baseapp.ui.view.view.DateTimePicker
import com.mitanix.component_access.data.repository.AccessMessageRepository.ActionMessageState
import com.mitanix.component_access.domain.entity.Message
import com.mitanix.component_access.domain.entity.MessageAction
import com.mitanix.component_access.domain.entity.ParkingSpot
import com.mitanix.component_access.ui.viewmodel.ParkingReservationViewModel
import com.mitanix.component_access.databinding.FragmentParkingReservationBinding
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import eu.dralania.swp.park125.R.color as ColorResources
import eu.dralania.swp.park125.R.drawable as DrawableResources
import eu.dralania.swp.park125.R.id as IdResources
import eu.dralania.swp.park125.R.layout as LayoutResources
import eu.dralania.swp.park125.R.string as StringResources
import ui.extensions.setGone
import ui.extensions.setVisible

class ParkingReservationFragment :
    BaseSwpToolbarFragment<FragmentParkingReservationBinding, ParkingReservationViewModel>
        (ParkingReservationViewModel::class, LayoutResources.fragment_parking_reservation) {

    /**
     * Returned by getTitleResId for the toolbar title.
     */
    private val toolbarMenuResId: Int = StringResources.parking_reservation_title
    /**
     * Always true, and passed to the base class through isOffline.
     */
    private val backNavigationEnabled: Boolean = true

    /**
     * super must run first because the observers and the click listener use view and binding,
     * which exist only after the view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupItemClickListener()
    }

    private fun setupObservers() {
        // The cast throws if the view is null or the id is not a DateTimePicker. The picker is
        // bound to the view model's selected date, with time selection turned off and the range
        // capped at reservationDaysAhead.
        val picker = view?.findViewById<View>(IdResources.date_time_picker) as DateTimePicker
        picker.setDataSources(viewModel.selectedDate, null, false, isTimeClickable = false,
            daysAheadAmountLimitation = viewModel.reservationDaysAhead
        )

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.availableSpots.observe(viewLifecycleOwner) { updateParkingSpots(it) }
        viewModel.selectedSpot.observe(viewLifecycleOwner) { showSelectedSpot(it) }
        viewModel.appState.observe(viewLifecycleOwner) { trackScreen(it) }
        viewModel.errorMessageType.observe(viewLifecycleOwner) { onErrorTypeChanged(it) }
    }

    private fun showSelectedSpot(parkingSpot: ParkingSpot) {
        // Passing false as the filter flag sets the text without opening the dropdown's filtered
        // suggestions.
        binding.parkingSpotDropdown.setText(parkingSpot.number, false)
        // Submit is enabled only when a spot is chosen and no error is set. For example, with a
        // spot selected and NO_LICENSE_PLATE active, it posts false.
        viewModel.isSubmitEnabled.postValue(viewModel.selectedSpot.value != null &&
                viewModel.errorMessageType.value == null)
    }

    private fun setupItemClickListener() {
        binding.parkingSpotDropdown.setOnItemClickListener { parent, itemView, position, id ->
            onParkingSpotSelected(parent, itemView, position, id)
        }
    }

    private fun updateParkingSpots(parkingSpots: List<ParkingSpot>) {
        // The adapter keeps the list order, so a dropdown position equals the index in
        // availableSpots, which onParkingSpotSelected relies on.
        binding.parkingSpotDropdown.setAdapter(ArrayAdapter(
            requireContext(), LayoutResources.item_parking_spot, IdResources.parking_spot_text,
            parkingSpots?.let { it.map { it.number } } ?: listOf<String>()
        ))

        // Selects the first spot by default. An empty list posts nothing, so the previous
        // selection stays.
        parkingSpots.firstOrNull()?.let { spot -> viewModel.selectedSpot.postValue(spot) }
    }

    private fun onErrorTypeChanged(type: ParkingReservationViewModel.ErrorMessageType?) {
        // Only the three known types produce a warning. Any other value, or null, produces no
        // message, and the card is left as it was.
        val errorMessage = when (type) {
            ParkingReservationViewModel.ErrorMessageType.NO_PARKING_SPOT_FOR_COMPANY ->
                Message(state = ActionMessageState.WARNING,
                    messageResId = StringResources.error_no_parking_spot_for_company)
            ParkingReservationViewModel.ErrorMessageType.NO_PARKING_SPOT_FOR_DATE ->
                Message(state = ActionMessageState.WARNING,
                    messageResId = StringResources.error_no_parking_spot_for_date)
            ParkingReservationViewModel.ErrorMessageType.NO_LICENSE_PLATE ->
                Message(state = ActionMessageState.WARNING,
                    messageResId = StringResources.error_no_license_plate,
                    actions = listOf(
                    MessageAction(StringResources.action_add_license_plate, DrawableResources.ic_message_action,
                        Gravity.END) { viewModel.navigator.onLicensePlateAdded(null) }
                ))
            else -> null
        }
        errorMessage?.let { bindErrorMessage(it) }
        // Recomputed here as well, so clearing or setting an error updates the submit button even
        // when the spot does not change.
        viewModel.isSubmitEnabled.postValue(viewModel.selectedSpot.value != null &&
                viewModel.errorMessageType.value == null)
    }

    private fun onParkingSpotSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        // The position indexes the current availableSpots value. If that value is null, nothing is
        // posted.
        viewModel.availableSpots.value?.get(position)?.let { spot ->
            viewModel.selectedSpot.postValue(spot)
        }
    }

    private fun bindErrorMessage(message: Message) {
        // Only the first action is used. It fires from both the whole card and the action button.
        message.actions?.firstOrNull()?.let { messageAction ->
            binding.errorCardView.onClick { messageAction.action() }
            (view?.findViewById<View>(IdResources.action_button) as TextView).bindActionButton(messageAction)
        } ?: run {
            // Clearing the listener and hiding the button keeps a previous message's action from
            // staying active on an action-less message.
            binding.errorCardView.setOnClickListener(null)
            (view?.findViewById<View>(IdResources.action_button) as TextView).setGone()
        }

        (view?.findViewById<View>(IdResources.message_icon) as ImageView).setGone()
        (view?.findViewById<View>(IdResources.message_container) as FrameLayout).backgroundColorResource =
            ColorResources.warning_background

        (view?.findViewById<View>(IdResources.message_text) as TextView).let { textView ->
            textView.text = message.messageResId?.let { getString(it) }
            // The warning icon is placed at the start of the text, and the separate message icon
            // is hidden.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(
                requireContext(), DrawableResources.ic_warning), null, null, null)
        }
    }

    private fun trackScreen(state: AppState) {
        // The when is exhaustive over AuthState, so adding a new state forces a screen name to be
        // chosen here.
        analytics.setCurrentScreen(requireActivity(), when (state.authState) {
            AuthState.DEFAULT, AuthState.ANONYMOUS -> "ParkingReservation_NotLoggedIn"
            AuthState.NOT_VERIFIED, AuthState.MANUAL_VERIFICATION_REQUIRED,
            AuthState.MANUAL_VERIFICATION_WAITING ->
                "ParkingReservation_NotVerified"
            AuthState.SIGNED_IN, AuthState.VERIFIED -> "ParkingReservation_Create"
        }, null)
    }

    override fun getTitleResId(): Int? = toolbarMenuResId
    override val isOffline: Boolean get() = backNavigationEnabled
    override val screenName: String? = null

    private fun TextView.bindActionButton(messageAction: MessageAction) {
        setText(messageAction.actionMessageResId)
        messageAction.iconDrawableRes?.let { iconRes ->
            val drawable = ContextCompat.getDrawable(context, iconRes)
            // The icon goes at the start or the end according to iconGravity. Any other gravity
            // clears both sides.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (messageAction.iconGravity == Gravity.START) drawable else null, null,
                if (messageAction.iconGravity == Gravity.END) drawable else null, null
            )
        }
        setVisible()
        // The button runs the same action as the card click set in bindErrorMessage.
        onClick { messageAction.action() }
    }
}
