/*
 * Drives the screen for creating, editing or viewing an invitation. It binds a guest list,
 * reception chips, a date-time picker and a description text to LiveData from
 * InviteGuestViewModel. User actions such as removing a guest, picking a reception or adding a
 * contact are sent back to the view model. onViewCreated must install the GuestAdapter before
 * setupObservers, because the guest and invitation observers cast the RecyclerView's adapter to
 * GuestAdapter. The view model's show-only mode turns editing off throughout: chips cannot be
 * checked, guests have no remove button and the picker's editing flags are false.
 */
package com.mitanix.feature_invite.ui.view

import android.Manifest
import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.utils.createChip
import com.mitanix.baseapp.domain.utils.makeClickableText
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.baseapp.ui.view.view.DateTimePicker
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.baseapp.ui.view.view.createContextDialog
import com.mitanix.component_invite.domain.entity.Reception
import com.mitanix.feature_invite.ui.adapter.GuestAdapter
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestViewModel
import eu.dralania.swp.park125.R
import databinding.FragmentInviteGuestBinding
import invite.Guest
import invite.Invitation
import invite.Setting
import ui.extensions.hasPermission
import ui.tooltip.TooltipDialog

internal class InviteGuestFragment : BaseSwpToolbarFragment<FragmentInviteGuestBinding, InviteGuestViewModel>(InviteGuestViewModel::class, R.layout.fragment_invite_guest) {

    override val moduleType: OfflineScreenModuleType = OfflineScreenModuleType.INVITATIONS

    override val screenType: OfflineScreenView.ScreenType = OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS

    /**
     * The base fragment's retry action is delegated to the view model's onLoginTap, and its back
     * action below to onVerifyTap.
     */
    override val retryAction: () -> Unit = {
        viewModel.onLoginTap()
    }

    override val backAction: () -> Unit = {
        viewModel.onVerifyTap()
    }

    override val isOffline: Boolean = true

    override fun getTitleResId(): Int? = R.string.invitation_title_create

    override val screenName: String? = null

    /**
     * Passed to GuestAdapter only when show-only mode is off, so a read-only list gets a null
     * close-button listener.
     */
    private val onRemoveGuestClicked: (Guest) -> Unit = {
        viewModel.removeGuest(it)
    }

    @SuppressLint("SetTextI18n")
    private fun setupObservers() {
        // The same negated show-only flag fills both of the last two arguments, so they always
        // switch together.
        requireView().findViewById<DateTimePicker>(R.id.dateTimePicker).setDataSources(
            viewModel.getSelectedDateLive(),
            null,
            false,
            !viewModel.getShowOnlyMode(),
            !viewModel.getShowOnlyMode()
        )

        viewModel.getGuestsLive().observe(viewLifecycleOwner) {
            updateGuests(it)
        }

        //чипы для выбора ресепшена
        viewModel.getReceptionsLive().observe(viewLifecycleOwner) {
            updateReceptionChips(it)
        }

        viewModel.getEditedInvitation().observe(viewLifecycleOwner) { invitation ->
            updateScreenForState(invitation)
        }

        viewModel.getShowDescriptionLive().observe(viewLifecycleOwner) {
            handleVerificationResult(it)
        }

        viewModel.getCompanySettingsLive().observe(viewLifecycleOwner) {
            showErrorDialog(it)
        }

        //для аналитики
        viewModel.getAppStateLive().observe(viewLifecycleOwner) {
            trackScreenView(it)
        }
    }

    /**
     * Rebuilds all chips on every emission, so a null list leaves the group empty. The reception
     * whose id equals the note LiveData's current value is re-checked by matching chip tags. For
     * example, with receptions A and B and note "B", only B's chip ends up checked.
     */
    private fun updateReceptionChips(list: List<Reception>?) {
        val chipGroup = requireView().findViewById<ChipGroup>(R.id.chipGroupReceptions)
        chipGroup.removeAllViews()

        list?.forEach { reception ->
            chipGroup.addView(createChip(requireContext(), reception.id, reception.name))
        }

        list?.find { it.id == viewModel.getNoteLive().value }?.let {
            (chipGroup.children.find { chip -> chip.tag == it.id } as? Chip)?.isChecked = true
        }

        // Set after the chips are checked, so a stored selection is still shown in show-only mode
        // even though the user cannot change it.
        chipGroup.children.forEach { child ->
            (child as Chip).isCheckable = !viewModel.getShowOnlyMode()
        }
    }

    /**
     * Show-only mode wins over edit: a non-null invitation in show-only mode still shows the
     * details title.
     */
    private fun updateScreenForState(invitation: Invitation?) {
        setCollapsingTitle(
            when {
                viewModel.getShowOnlyMode() -> R.string.invitation_title_details
                invitation != null -> R.string.invitation_title_edit
                else -> R.string.invitation_title_create
            }
        )
        (requireView().findViewById<RecyclerView>(R.id.recyclerGuests).adapter as GuestAdapter).isContactIconClickable =
            viewModel.getEditedInvitation().value == null
    }

    private fun handleVerificationResult(isVerified: Boolean?) {
        // Only an explicit false counts as unverified. Null or true falls through to the short
        // description with its "show more" link.
        val needVerification = isVerified == false
        if (needVerification && viewModel.hasInvitePermission()) {
            requireView().findViewById<TextView>(R.id.textDescription).text = null //очищаем описание
            // Both the OK button and any dismissal call dismissDescription, so closing the dialog
            // either way reports it to the view model.
            activity?.createActivityDialog(null, getString(R.string.invitation_label_description_full, BuildingConfig.appName), true, positiveButton = Triple(getString(R.string.access_location_action_ok), R.color.accent) {
                viewModel.dismissDescription()
            })?.apply {
                setOnDismissListener { viewModel.dismissDescription() }
                show()
            }
        } else {
            requireView().findViewById<TextView>(R.id.textDescription).let { textView ->
                textView.setText(R.string.invitation_label_description)
                makeClickableText(textView, getString(R.string.invitations_action_showMore)) {
                    // Tapping the link swaps the short label for the full text in place, which is
                    // the same string the dialog shows.
                    textView.text = getString(R.string.invitation_label_description_full, BuildingConfig.appName)
                }
            }
        }
    }

    private fun showErrorDialog(setting: Setting?) {
        // Shows the VIP-only dialog only when the setting is true, the VIP-dialog LiveData holds
        // exactly false (null does not qualify) and the user has invite permission.
        if ((setting?.value == true) and (viewModel.getVipDialogVisibleLive().value == false) and viewModel.hasInvitePermission()) {
            requireContext().createContextDialog(null, getString(R.string.invitation_message_vip_only), false, positiveButton = Triple(getString(R.string.global_action_ok), R.color.accent) { dialog ->
                viewModel.dismissVipDialog()
                dialog?.dismiss()
            }).show()
        }
    }

    //аналитика
    private fun trackScreenView(state: AppState) {
        // Used as an expression, so the when must cover every AuthState value. The three
        // unverified states share one screen name.
        val screenName = when (state.authState) {
            AuthState.DEFAULT,
            AuthState.ANONYMOUS,
            -> {
                "Invitation_NotLoggedIn"
            }

            AuthState.VERIFIED,
            AuthState.SIGNED_IN,
            -> {
                "Invitation_Create"
            }

            AuthState.MANUAL_VERIFICATION_WAITING -> {
                "Invitation_NotVerified"
            }

            AuthState.NOT_VERIFIED -> {
                "Invitation_NotVerified"
            }

            AuthState.MANUAL_VERIFICATION_REQUIRED -> {
                "Invitation_NotVerified"
            }
        }
        analytics.setCurrentScreen(requireActivity(), screenName, null)
    }

    /**
     * Gives the adapter the same list twice: once as its guests property and once through
     * submitList.
     */
    private fun updateGuests(list: List<Guest>) {
        (requireView().findViewById<RecyclerView>(R.id.recyclerGuests).adapter as GuestAdapter).guests = list
        (requireView().findViewById<RecyclerView>(R.id.recyclerGuests).adapter as GuestAdapter).submitList(list)
    }

    private fun showVipHelpTooltip(imgHelpIcon: ImageView, view: View) {
        // Window coordinates of the help icon; index 0 is x and index 1 is y.
        val location = IntArray(2)
        imgHelpIcon.getLocationInWindow(location)

        // The anchor sits two thirds across the icon and two icon heights above it, using integer
        // division. For example, an icon at (100, 500) with width 30 and height 24 gives an anchor
        // at (120, 452).
        TooltipDialog(requireContext(), requireActivity(), R.style.TooltipStyle)
            .setTitle(getString(R.string.global_label_warning))
            .setAnchorPosition(location[0] + (imgHelpIcon.width.times(2) / 3), location[1] - (imgHelpIcon.height * 2))
            .setContent(getString(R.string.invitation_message_vip_only))
            .addHighlight(imgHelpIcon).show()
    }

    //Лисенеры
    private fun setupListeners() {
        requireView().findViewById<TextView>(R.id.textAddContact).apply {
            setOnClickListener {
                requestContactPicker(it)
            }
        }

        //лисенер для выбора ресепшена
        requireView().findViewById<ChipGroup>(R.id.chipGroupReceptions).setOnCheckedChangeListener { group, checkedId ->
            onChipChecked(group, checkedId)
        }
    }

    /**
     * Without READ_CONTACTS, asks for it with request code 44. onRequestPermissionsResult matches
     * that code and then performs the same shared-element navigation.
     */
    private fun requestContactPicker(view: View) {
        when {
            requireContext().hasPermission(Manifest.permission.READ_CONTACTS) -> {
                viewModel.navigateWithSharedElements(listOf<View>(requireView().findViewById<TextView>(R.id.textAddContact)))
            }

            else -> {
                requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 44)
            }
        }
    }

    private fun onChipChecked(chipGroup: ChipGroup, checkedId: Int) {
        ((chipGroup.findViewById<View>(checkedId) as? Chip)?.tag as? String)?.let { tag ->
            viewModel.getNoteLive().postValue(tag)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when {
            // Only code 44 with a non-empty result goes on to the contact navigation. Every other
            // result is passed to super.
            grantResults.isNotEmpty() && requestCode == 44 -> {
                viewModel.navigateWithSharedElements(listOf<View>(requireView().findViewById<TextView>(R.id.textAddContact)))
            }

            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerGuests).apply {
            //лист гостей
            adapter = GuestAdapter(onCloseButtonClickListener = if (!viewModel.getShowOnlyMode()) onRemoveGuestClicked else null)
        }
        setupObservers()
        setupListeners()

        requireView().findViewById<LinearLayout>(R.id.layoutContent).apply {
            // CHANGING animates size changes of the content layout's children, such as the
            // description text growing after "show more".
            layoutTransition = LayoutTransition().apply {
                enableTransitionType(LayoutTransition.CHANGING)
            }
        }

        //включаем подсказку про VIP
        requireView().findViewById<ImageView>(R.id.imgHelpIcon).apply {
            // The help icon itself is the tooltip's anchor and highlight.
            setOnClickListener {
                showVipHelpTooltip(this, it)
            }
        }
    }

    companion object
}
