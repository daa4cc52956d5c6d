/*
 * Drives the invite-guest screen by exposing the invitation draft held in InvitationRepository
 * (time range, guests, note, language and flag values) as LiveData and writing the view's flag
 * changes back into that repository. onCreate must run before saving, because it resets the draft,
 * sets a default time range, may load an existing invitation by id from
 * MyInvitationListRepository, and starts auto-fetching. onSave validates the guests and the start
 * time, then builds either a create or an edit use-case input from the current values. It closes
 * the screen on success or shows an error otherwise. Sign-in, permission and settings flags are
 * read from the user and settings repositories once, at construction.
 */
package com.mitanix.feature_invite.ui.viewmodel

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.base.device.extension.buildingTimezone
import com.mitanix.base.device.extension.isSameOffsetAsDevice
import com.mitanix.base.device.extension.toBuildingTimezone
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_invite.data.repository.CompanySettingsAllAsVipsRepository
import com.mitanix.component_invite.data.repository.InvitationRepository
import com.mitanix.component_invite.data.repository.MyInvitationListRepository
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.feature_invite.domain.usecase.CreateInviteUseCase
import com.mitanix.feature_invite.domain.usecase.EditInviteUseCase
import invite.Guest
import eu.dralania.swp.park125.R.string as ErrorMessage
import navigation.Navigator
import org.joda.time.DateTime
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class InviteGuestViewModel(open val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    private val navigator: Navigator by inject()
    private val createInviteUseCase: CreateInviteUseCase by inject()
    private val editInviteUseCase: EditInviteUseCase by inject()
    private val invitationRepository: InvitationRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val preferenceRepository: AppStateRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val myInvitationListRepository: MyInvitationListRepository by inject()
    /**
     * The company uuid is read when this injection first resolves, which happens during
     * construction because companySettings reads the repository; it is null if no signed-in user
     * is loaded yet.
     */
    private val companySettingsAllAsVipsRepository: CompanySettingsAllAsVipsRepository by inject {
        parametersOf(signedInUserRepository.liveEntity.value?.company?.uuid)
    }

    override val screenName = "ContentEvents"

    private val englishEnabled = invitationRepository.englishLanguage
    private val notifyByEmail = invitationRepository.plusOneAllowed
    private val hasGuests = invitationRepository.accepted
    /**
     * Every emitted guest list also updates hasContent. As with any LiveData map, this runs only
     * while the result is observed, and guests.value stays null until then.
     */
    private val guests = invitationRepository.guests.map { guests ->
        updateHasGuests(guests); guests
    }
    private val selectedDate = invitationRepository.timeRange
    private val appState = preferenceRepository.liveEntity
    private val editedInvitation = invitationRepository.editedInvitation
    /**
     * Evaluated once, so a later change of the device offset is not reflected.
     */
    private val isSupported = isSameOffsetAsDevice()
    private val note = invitationRepository.selectedName
    private val companySettings = companySettingsAllAsVipsRepository.entity
    /**
     * Bundle.getBoolean returns false for a missing key, so the elvis only covers a null bundle.
     */
    private val showOnlyMode: Boolean = arguments?.getBoolean("showOnlyMode") ?: false
    private val interactionEnabled = invitationRepository.notDeclined
    /**
     * Snapshot of the user's permission at construction, defaulting to false when the user or
     * permissions are not loaded.
     */
    private val hasInvitePermission =
        signedInUserRepository.liveEntity.value?.permissions?.inviteVisitorsAccess ?: false
    private val isSignedInLive: LiveData<Boolean> = appState.map { computeSignedIn(it) }

    private val showDescription = MutableLiveData(true)

    /**
     * Starts from the stored preference value and is updated by dismissVipDialog.
     */
    private val vipDialogVisible = MutableLiveData(
        preferenceRepository.getPreference(PreferenceKey.COMPANY_SETTINGS_ALL_AS_VIPS_DIALOG_SEEN)
    )

    /**
     * Both SIGNED_IN and VERIFIED defer to the invite permission. For example, VERIFIED without
     * inviteVisitorsAccess yields false, as does any other auth state.
     */
    private fun computeSignedIn(state: AppState): Boolean {
        return when (state.authState) {
            AuthState.SIGNED_IN, AuthState.VERIFIED -> hasInvitePermission
            else -> false
        }
    }

    /**
     * Counts as multi-building when more than one language is supported, for example two languages
     * gives true.
     */
    private val multiBuilding = BuildingConfig.supportedLanguages.size > 1
    /**
     * Nullable: null when the user or permissions are not loaded.
     */
    private val canManage = signedInUserRepository.liveEntity.value?.permissions?.appGuestbookTrusted
    /**
     * All three flags must be exactly true, so a missing user or settings value gives false.
     */
    private val settingsEnabled =
        signedInUserRepository.liveEntity.value?.permissions?.parkingVisitorsAccess == true && settingsRepository.liveEntity.value?.parkingEnabled == true && settingsRepository.liveEntity.value?.parkingReservable == true
    private val receptions = invitationRepository.listData

    init {
        // Feeds both use cases' loading streams into the base class's loading handling.
        observeLoading(createInviteUseCase.loading, editInviteUseCase.loading)
    }

    private fun createInvitation() {
        // Requires a time range and a guest list to be present. The time range comes from
        // setDefaultTimeRange in onCreate, and onSave has already checked the guest list.
        selectedDate.value!!.run {
            // Start and end are converted to the building's timezone before being sent.
            val start = start.toDateTime(buildingTimezone)
            val end = end.toDateTime(buildingTimezone)
            val participants = guests.value!!
            // A null English flag counts as false and selects DEFAULT.
            val language = when (englishEnabled.value == true) {
                true -> CreateInviteUseCase.InvitationSupportedLanguages.EN
                false -> CreateInviteUseCase.InvitationSupportedLanguages.DEFAULT
            }
            // Unset flags are sent as false, and the note may be null.
            val requestEmail = notifyByEmail.value ?: false
            val requestReminder = hasGuests.value ?: false
            val note = note.value

            val input =
                CreateInviteUseCase.Input(
                    start,
                    end,
                    participants,
                    language,
                    requestEmail,
                    requestReminder,
                    note
                )

            // An Error whose exception has no message returns from the callback without showing
            // anything.
            createInviteUseCase.launch(input) { result ->
                when (result) {
                    is CreateInviteUseCase.Result.Success -> navigator.close()

                    is CreateInviteUseCase.Result.ConnectionFailed -> showError(ErrorMessage.NO_CONNECTION)

                    is CreateInviteUseCase.Result.Error -> showErrorMessage(
                        result.exception.message ?: return@launch
                    )
                }
            }
        }
    }

    private fun editInvitation(invitationId: Long) {
        // Same value gathering as createInvitation, but with the invitation id and
        // EditInviteUseCase types.
        selectedDate.value!!.run {
            val start = start.toDateTime(buildingTimezone)
            val end = end.toDateTime(buildingTimezone)
            val participants = guests.value!!
            val language = when (englishEnabled.value == true) {
                true -> EditInviteUseCase.InvitationSupportedLanguages.EN
                false -> EditInviteUseCase.InvitationSupportedLanguages.DEFAULT
            }
            val requestEmail = notifyByEmail.value ?: false
            val requestReminder = hasGuests.value ?: false
            val note = note.value

            val input =
                EditInviteUseCase.Input(
                    invitationId,
                    start,
                    end,
                    participants,
                    language,
                    requestEmail,
                    requestReminder,
                    note
                )

            // Result handling mirrors the create path; a message-less Error shows nothing.
            editInviteUseCase.launch(input) { result ->
                when (result) {
                    is EditInviteUseCase.EditInviteResult.Success -> navigator.close()

                    is EditInviteUseCase.EditInviteResult.ConnectionFailed -> showError(ErrorMessage.NO_CONNECTION)

                    is EditInviteUseCase.EditInviteResult.Error -> showErrorMessage(
                        result.exception.message ?: return@launch
                    )
                }
            }
        }
    }

    /**
     * The event is tracked before navigating to login.
     */
    fun onLoginTap() {
        trackEvent(action = "LoginTap")
        navigator.openLogin()
    }

    /**
     * The event is tracked before navigating to verification.
     */
    fun onVerifyTap() {
        trackEvent(action = "VerifyTap")
        navigator.openVerify()
    }

    fun onSave() {
        when {
            // The guest check comes first, so with no guests the start-time rule is never reached.
            guests.value.isNullOrEmpty() -> showError(ErrorMessage.NO_GUESTS)

            // The start must be at least 15 minutes after now, both in building time. At 10:00, a
            // start of 10:10 is rejected, while 10:15 is not before 10:15 and passes.
            selectedDate.value?.start?.toDateTime(buildingTimezone)
                ?.isBefore(DateTime.now().toBuildingTimezone().plusMinutes(15)) == true -> showError(
                ErrorMessage.START_TOO_EARLY
            )

            else -> {
                // Edit when an existing invitation is loaded, otherwise create a new one.
                editedInvitation.value?.invitationId?.let { invitationId ->
                    editInvitation(invitationId)
                } ?: createInvitation()
            }
        }
    }

    /**
     * Views without a transition name are registered with an empty name.
     */
    fun navigateWithSharedElements(sharedElementsList: List<View>) {
        val builder = FragmentNavigator.Extras.Builder()
        sharedElementsList.forEach {
            builder.addSharedElement(it, ViewCompat.getTransitionName(it) ?: "")
        }

        navigator.navigateWithSharedElements(builder.build())
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // The draft is reset before the default range and any edited invitation are applied, so
        // values from a previous screen do not leak in.
        invitationRepository.reset()
        invitationRepository.setDefaultTimeRange()

        // Show-only mode sets notDeclined to false, which getInteractionEnabled exposes to the
        // view.
        if (arguments?.getBoolean("showOnlyMode") == true) {
            invitationRepository.notDeclined.postValue(false)
        }

        // getLong returns 0 for a missing key, and the positive check skips that case. The lookup
        // uses only the already-loaded invitation list, so an id that is not found leaves no
        // edited invitation and onSave creates a new one.
        arguments?.getLong("invitationId")?.let { invitationId ->
            if (invitationId > 0) {
                // Note: Find the editedInvitation from the list of invitations.
                myInvitationListRepository.invitations.value?.find { invitation -> invitation.invitationId == invitationId }
                    ?.let { editedInvitation ->
                        // Set the result from the list to the editedInvitation for editing.
                        invitationRepository.setEditedInvitation(editedInvitation)
                    }
            }
        }

        // Fetching starts only after the draft has been prepared.
        invitationRepository.autoFetch()
        companySettingsAllAsVipsRepository.autoFetch()
    }

    fun getAppStateLive() = appState

    /**
     * Persists that the VIP dialog was seen before updating the LiveData.
     */
    fun dismissVipDialog() {
        preferenceRepository.setPreference(PreferenceKey.COMPANY_SETTINGS_ALL_AS_VIPS_DIALOG_SEEN, true)
        vipDialogVisible.postValue(true)
    }

    fun getCompanySettingsLive() = companySettings
    fun getVipDialogVisibleLive() = vipDialogVisible

    fun getGuestsLive() = guests
    fun getSelectedDateLive() = selectedDate

    fun getNoteLive() = note
    fun getShowDescriptionLive() = showDescription

    fun getReceptionsLive() = receptions

    /**
     * Persists that the description was read before updating the LiveData.
     */
    fun dismissDescription() {
        preferenceRepository.setPreference(PreferenceKey.INVITATION_DESCRIPTION_READ, true)
        showDescription.postValue(true)
    }

    /**
     * Null and empty lists both post false.
     */
    private fun updateHasGuests(guests: List<Guest>?) {
        hasContent.postValue(guests != null && guests.isNotEmpty())
    }

    fun removeGuest(guest: Guest) {
        invitationRepository.removeGuest(guest)
    }

    fun getEditedInvitation() = editedInvitation

    /**
     * Writes to the accepted field that hasGuests reads, and createInvitation sends it as the
     * reminder flag.
     */
    fun setHasGuests(hasGuests: Boolean) {
        invitationRepository.accepted.postValue(hasGuests)
    }

    /**
     * Writes to the plusOneAllowed field that notifyByEmail reads, and createInvitation sends it
     * as the email flag.
     */
    fun setNotifyByEmail(notify: Boolean) {
        invitationRepository.plusOneAllowed.postValue(notify)
    }

    /**
     * Controls the EN versus DEFAULT language choice made on save.
     */
    fun setEnglishEnabled(enabled: Boolean) {
        invitationRepository.englishLanguage.postValue(enabled)
    }

    fun getEnglishEnabled() = englishEnabled

    fun getNotifyByEmail() = notifyByEmail

    fun getHasGuestsLive() = hasGuests

    fun isSignedIn() = isSignedInLive
    fun getInteractionEnabled() = interactionEnabled

    fun isSupported() = isSupported

    fun getShowOnlyMode() = showOnlyMode

    fun hasInvitePermission() = hasInvitePermission

    fun isMultiBuilding() = multiBuilding

    fun canManage() = canManage

    fun isSettingsEnabled() = settingsEnabled
}
