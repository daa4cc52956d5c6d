/*
 * Backs a list screen of the user's invitations: tapping a card stores it as the selected item and
 * shows an options panel, and each option then acts on that selection. Open actions go through the
 * navigator, while delete and resend run use cases whose loading state is observed from the start.
 * Every option ends by closing the panel, and closing it clears the selection, so an option must
 * read the selection before that call. The list is refreshed on creation if expired, and again
 * after a successful delete.
 */
package com.mitanix.feature_profile.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.mitanix.base.device.extension.spansMultipleDays
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_invite.data.repository.InvitationRepository
import com.mitanix.component_invite.data.repository.MyInvitationListRepository
import com.mitanix.component_invite.domain.usecase.DeleteInvitationUseCase
import com.mitanix.component_invite.domain.usecase.ResendInvitationUseCase
import eu.dralania.swp.park125.R.string as ErrorMessage
import invite.Invitation
import list.BaseListItem
import androidx.navigation.fragment.FragmentNavigator.Extras as ListExtras
import navigator.InvitationNavigator
import org.koin.core.component.inject

class MyInvitationListViewModel :
    BaseSwpListFragmentViewModel<MyInvitationListRepository>() {
    override val eventCategory: String get() = "ContentEvents"
    override val listKey: String get() = "reservation"
    override val repository: MyInvitationListRepository by inject()
    private val invitationRepository: InvitationRepository by inject()
    private val navigator: InvitationNavigator by inject()
    private val deleteUseCase: DeleteInvitationUseCase by inject()
    private val resendUseCase: ResendInvitationUseCase by inject()

    override val refreshAction: String? get() = "RefreshSwiped"
    val eventLabel: String? get() = null

    /**
     * Set only by selectInvitation and cleared by hideOptions; null means no card is selected.
     */
    var selectedItem: SelectedInvitation? = null
        private set

    init {
        observeLoading(resendUseCase.loading, deleteUseCase.loading)
        // Runs once when the view model is built, so the list only reloads here if the repository
        // considers its data expired.
        repository.refreshIfExpired() // the list loads when the screen opens
    }

    fun selectInvitation(invitation: Invitation, listName: String?, position: Int, listExtras: ListExtras?) {
        selectedItem = SelectedInvitation(invitation, listName, position, listExtras)
        showOptions()
    }

    fun openInvitationDetails() {
        selectedItem?.invitation?.invitationId?.let {
            trackEvent(contentId = it.toString(), action = "CardTap", contentType = "invitation")
            // Opens with the edit panel shown; a missing position falls back to page 0.
            navigator.openInvitation(it, listName = selectedItem?.listName, pagePosition = selectedItem?.position ?: 0, openEditPanel = true, extras = selectedItem?.extras)
        }
        hideOptions()
    }

    fun openInvitation() {
        selectedItem?.invitation?.invitationId?.let {
            trackEvent(contentId = it.toString(), action = "CardTap", contentType = "invitation")
            // Same route as openInvitationDetails but with the edit panel closed.
            navigator.openInvitation(it, listName = selectedItem?.listName, pagePosition = selectedItem?.position ?: 0, openEditPanel = false, extras = selectedItem?.extras)
        }
        hideOptions()
    }

    fun deleteInvitation() {
        // The input is built before hideOptions clears the selection; with no selection or no id,
        // 0 is sent as the id.
        deleteUseCase.launch(
            DeleteInvitationUseCase.Input(selectedItem?.invitation?.invitationId ?: 0)) {
            // A delete error whose exception has no message shows nothing to the user.
            when (it) {
                is DeleteInvitationUseCase.Result.Success -> refreshList()
                is DeleteInvitationUseCase.Result.ConnectionFailed -> showError(
                    ErrorMessage.CONNECTION_ERROR)
                is DeleteInvitationUseCase.Result.Error -> it.exception.message?.let(
                    ::showErrorMessage)
            }
        }
        // This runs right after launch, so the result callback cannot rely on the selection.
        hideOptions()
    }

    fun resendInvitation() {
        // Without a selection this returns early and leaves the options panel open.
        val invitation = selectedItem?.invitation ?: return
        // Clears previous edit state and loads this invitation before the resend call.
        invitationRepository.reset()
        invitationRepository.setEditedInvitation(invitation)
        resendUseCase.launch(ResendInvitationUseCase.Input(invitation.invitationId ?: 0)) {
            when (it) {
                is ResendInvitationUseCase.Result.Success -> navigator.showInvitationResent()
                is ResendInvitationUseCase.Result.ConnectionFailed -> showError(
                    ErrorMessage.CONNECTION_ERROR)
                is ResendInvitationUseCase.Result.Error -> it.exception.message?.let(
                    ::showErrorMessage)
            }
        }
        hideOptions()
    }

    fun reloadInvitations() {
        navigator.reloadInvitations()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // Hides any options left open, which also drops a stale selection when the screen comes
        // back.
        hideOptions()
    }

    // Closing the options also drops the selected invitation.
    override fun hideOptions() {
        selectedItem = null
        super.hideOptions()
    }

    companion object {
        /**
         * Pairs the invitation with its list name, position and transition extras, which are
         * passed on when opening it.
         */
        class SelectedInvitation(
            val invitation: Invitation,
            listName: String?,
            pagePosition: Int,
            listExtras: ListExtras?,
        ) : BaseListItem(listName, pagePosition, listExtras)
    }

    /**
     * Null when nothing is selected or the invitation has no date interval; otherwise true only if
     * that interval spans several days.
     */
    val isInvitationActive: Boolean?
        get() = selectedItem?.invitation?.dateInterval?.let { it.spansMultipleDays() }
}
