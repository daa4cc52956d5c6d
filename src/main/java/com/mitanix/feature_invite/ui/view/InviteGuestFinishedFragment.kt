/*
 * Shows the invitation-sent screen: a message naming the building and a read-only list of the
 * invited guests. The view model supplies the guest list and any intents to launch through
 * LiveData observed for the view's lifecycle.
 */
package com.mitanix.feature_invite.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.setupRecyclerView
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_invite.ui.adapter.GuestAdapter
import com.mitanix.feature_invite.ui.viewmodel.InviteGuestFinishedViewModel
import databinding.FragmentInviteGuestFinishedBinding
import invite.Guest
import eu.dralania.swp.park125.R
import utils.startOrIgnore

internal class InviteGuestFinishedFragment :
    BaseSwpFragment<FragmentInviteGuestFinishedBinding, InviteGuestFinishedViewModel>(
        classType = InviteGuestFinishedViewModel::class,
        layoutId = R.layout.fragment_invite_guest_finished
    ) {
    override val screenName = "Invitation_InvitationSent"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.txtMessage.setText(
            getString(
                R.string.invite_guest_finished_message,
                BuildingConfig.buildingName
            )
        )

        // itemCenterGravity removes the avatar tap and no item listener is given, so rows are
        // display only.
        binding.recyclerViewContacts.adapter =
            GuestAdapter(itemCenterGravity = true)

        // The recycler setup helper is only applied when the view model reports its config
        // enabled.
        if (viewModel.isConfigEnabled) {
            binding.recyclerViewContacts.setupRecyclerView()
        }

        viewModel.guestListLiveData.observe(viewLifecycleOwner, this::updateGuestList)
        viewModel.intentLiveData.observe(viewLifecycleOwner, this::launchIntent)
    }

    /**
     * The emitted list is not used; the current LiveData value is submitted instead.
     */
    private fun updateGuestList(ignored: List<Guest>) {
        (binding.recyclerViewContacts.adapter as GuestAdapter).submitList(viewModel.guestListLiveData.value)
    }

    private fun launchIntent(intent: Intent) {
        requireContext().startOrIgnore(intent)
    }

}
