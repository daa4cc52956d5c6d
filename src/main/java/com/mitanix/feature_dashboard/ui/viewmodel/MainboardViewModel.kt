/*
 * Drives a dashboard screen: it picks a dashboard type from the arguments, loads that dashboard
 * and its widgets, and derives two enabled flags from the repositories' fetch and widget-change
 * signals. The user selects an item by setting `state`, and that shows the bottom sheet. Sheet
 * actions read the selected item back from `state`, launch a delete, release or resend use case,
 * or navigate through `reservationManager`. Each action then calls `onCleared`, which resets
 * `state` and hides the sheet. Lifecycle callbacks refresh the dashboard on create and pause or
 * resume widget updates.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.dashboard.actions.DashboardActions
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.base.data.repository.SingleEventLiveData
import com.mitanix.base.device.extension.uiWork
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.domain.usecase.DeleteParkingReservationUseCase
import com.mitanix.component_access.domain.usecase.ReleaseParkingReservationUseCase
import com.mitanix.component_invite.data.repository.InvitationRepository
import com.mitanix.component_invite.domain.usecase.DeleteInvitationUseCase
import com.mitanix.component_invite.domain.usecase.ResendInvitationUseCase
import com.mitanix.component_reservation.domain.usecase.DeleteReservationUseCase
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.data.repository.DashboardWidgetRepository
import com.mitanix.feature_dashboard.domain.usecase.UpdateUserUseCase
import dashboard.Dashboard
import dashboard.Widget
import dashboard.WidgetContent
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.CardProvider
import invite.Invitation
import list.BaseListItem
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import parking.ParkingNavigator
import reservation.Reservation
import reservation.mapper.ReservationFrameJsonStringMapper
import reservation.mapper.ReservationFrameMapper
import eu.dralania.swp.park125.R.string as StringRes
import com.mitanix.base.device.extension.safeLet

private const val ARG_TYPE = "dashboardType"
/**
 * The dashboard type is read from the constructor bundle under `ARG_TYPE`. Koin injects every
 * collaborator lazily; the two dashboard repositories are created with that type as a parameter.
 */
class MainboardViewModel(arguments: Bundle) : BaseSwpFragmentViewModel() {

    /**
     * The value falls back to MAINBOARD when the key is missing or holds a non-`DashboardType`
     * value. It is declared before the injected repositories because the property initializers
     * below resolve those repositories and pass this value in.
     */
    val dashboardType = arguments.getSerializable(ARG_TYPE) as? DashboardType ?: DashboardType.MAINBOARD

    private val dashboardRepository by inject<DashboardRepository> { parametersOf(dashboardType) }
    private val dashboardWidgetRepository by inject<DashboardWidgetRepository> { parametersOf(dashboardType) }
    private val signedInUserRepository by inject<SignedInUserRepository>()
    private val sessionRepository by inject<AppStateRepository>()
    private val reservationManager by inject<DashboardActions>()
    private val deleteInvitationUseCase by inject<DeleteInvitationUseCase>()
    private val deleteParkingReservationUseCase by inject<DeleteParkingReservationUseCase>()
    private val deleteReservationUseCase by inject<DeleteReservationUseCase>()
    private val releaseParkingReservationUseCase by inject<ReleaseParkingReservationUseCase>()
    private val resendInvitationUseCase by inject<ResendInvitationUseCase>()
    private val invitationRepository by inject<InvitationRepository>()
    private val accessMessageRepository by inject<AccessMessageRepository>()
    private val updateUserUseCase by inject<UpdateUserUseCase>()
    private val accessRepository by inject<AccessRepository>()
    private val parkingNavigator by inject<ParkingNavigator>()

    /** The user's access cards; each new list restarts the access scan (MainboardFragment). */
    val cards = accessRepository.listData

    override val title: String? = null

    /**
     * Each flag recomputes from the current values of both of its sources whenever either source
     * emits. The emitted argument itself is not used.
     */
    val accessEnabled = MediatorLiveData<Boolean>()
    val parkingEnabled = MediatorLiveData<Boolean>()
    val widgetMap: MediatorLiveData<Map<Widget, List<WidgetContent>>> = dashboardWidgetRepository.widgetMap
    /**
     * `map` runs `mapWidgets` only while this LiveData has an active observer. Widgets therefore
     * reach `dashboardWidgetRepository` only while the screen observes the dashboard.
     */
    val dashboardLiveData: LiveData<Dashboard?> = dashboardRepository.itemData.map { mapWidgets(it) }
    val user = signedInUserRepository.liveEntity
    val parcelables = mutableMapOf<String, Parcelable?>()

    /**
     * These re-expose the access message repository's event streams under the names the screen
     * observes.
     */
    val invitationMessages = accessMessageRepository.licensePlateEvents
    val reservationMessages = accessMessageRepository.locationPermissionEvents
    val parkingMessages = accessMessageRepository.blePermissionEvents
    val revokeMessages = accessMessageRepository.userNotSignedInEvents

    /** True while a bottom sheet for the selected item (state) is shown. */
    val bottomSheetVisibility = MutableLiveData(false)

    /**
     * `postValue` updates the sheet flag asynchronously, so observers see it after the setter
     * returns.
     */
    var state: MainboardState? = null
        set(value) {
            field = value
            // The sheet follows the state: a selected item shows it, clearing the state hides it.
            bottomSheetVisibility.postValue(value != null)
            // `notifyStateChanged` runs only when an item is selected; clearing the state only
            // hides the sheet.
            if (value != null) {
                notifyStateChanged()
            }
        }

    init {
        // The revoke state becomes a Boolean that is true only for `RevokePending`, so it can be
        // combined with the use cases' loading flags.
        val revokePendingLiveData = DralaniaAccess.isCardRevoking.map { it is DralaniaAccess.CardRevokingState.RevokePending }
        // The screen shows loading while any of these five sources reports activity.
        observeLoading(resendInvitationUseCase.loading, deleteInvitationUseCase.loading, deleteReservationUseCase.loading, deleteParkingReservationUseCase.loading, revokePendingLiveData)

        // `widgetsChanged` feeds both mediators. A widget change can therefore flip both the
        // access flag and the parking flag.
        accessEnabled.addSource(dashboardRepository.fetchingData) { onAccessChanged(it) }
        accessEnabled.addSource(dashboardWidgetRepository.widgetsChanged) { onWidgetsChanged(it) }

        parkingEnabled.addSource(dashboardRepository.emptyWhileFetching) { onParkingChanged(it) }
        parkingEnabled.addSource(dashboardWidgetRepository.widgetsChanged) { onParkingWidgetsChanged(it) }
    }

    /**
     * This acts only when a user uuid is known and the state holds a parking reservation. The
     * lambda's second parameter is the whole reservation, and its uuid is sent.
     */
    fun onCancelParkingReservationClicked() {
        val userUuidLiveData = signedInUserRepository.liveEntity.value?.uuid
        val parkingReservation = (state as? MainboardViewModel.MainboardState.ParkingReservationState)?.parkingReservation
        safeLet(userUuidLiveData, parkingReservation) { userUuid, parkingReservationUuid ->
            deleteParkingReservationUseCase.launch(DeleteParkingReservationUseCase.Input(userUuid, parkingReservationUuid.uuid)) {
                if (it is DeleteParkingReservationUseCase.DeleteParkingReservationResult.Success) {
                    // On success the dashboard refetch is posted to the UI thread through
                    // `uiWork`.
                    uiWork { refreshDashboard() }
                } else if (it is DeleteParkingReservationUseCase.DeleteParkingReservationResult.ConnectionFailed) {
                    showErrorRes(StringRes.noConnection)
                } else if (it is DeleteParkingReservationUseCase.DeleteParkingReservationResult.Error) {
                    // An error without a message shows nothing.
                    it.exception.message?.let { showErrorMessage(it) }
                }
            }
        }
        // This runs right after the launch call, whether or not a request was started. It resets
        // `state`, and the setter then hides the sheet.
        onCleared()
    }

    /**
     * Same result handling as the parking cancel, but only a reservation `state` is required, not
     * a signed-in user.
     */
    fun onCancelReservationClicked() {
        val reservation = (state as? MainboardViewModel.MainboardState.ReservationState)?.reservation
        reservation?.let {
            deleteReservationUseCase.launch(DeleteReservationUseCase.Input(reservation.id)) {
                if (it is DeleteReservationUseCase.Result.Success) {
                    uiWork { refreshDashboard() }
                } else if (it is DeleteReservationUseCase.Result.ConnectionFailed) {
                    showErrorRes(StringRes.noConnection)
                } else if (it is DeleteReservationUseCase.Result.Error) {
                    it.exception.message?.let { showErrorMessage(it) }
                }
            }
        }
        onCleared()
    }

    fun onDeleteInvitationClicked() {
        val invitation = (state as? MainboardViewModel.MainboardState.InvitationState)?.invitation
        // With no invitation state the request is skipped.
        invitation?.id?.let { invitationId ->
            deleteInvitationUseCase.launch(DeleteInvitationUseCase.Input(invitationId)) {
                if (it is DeleteInvitationUseCase.Result.Success) {
                    uiWork { refreshDashboard() }
                } else if (it is DeleteInvitationUseCase.Result.ConnectionFailed) {
                    showErrorRes(StringRes.noConnection)
                } else if (it is DeleteInvitationUseCase.Result.Error) {
                    it.exception.message?.let { showErrorMessage(it) }
                }
            }
        }
        onCleared()
    }

    /**
     * `openInvitationDoorForWeek` differs only by passing true in place of false. The list name,
     * position (default 0) and extras come from the selected state.
     */
    fun openInvitationDoor() {
        val invitationId = (state as? MainboardViewModel.MainboardState.InvitationState)?.invitation?.id
        invitationId?.let {
            reservationManager.openProductList(it.toLong(), state?.listName, state?.position ?: 0, false, state?.extras)
        }
        onCleared()
    }

    fun showParkingReservation() {
        val parkingReservation = (state as? MainboardViewModel.MainboardState.ParkingReservationState)?.parkingReservation
        parkingReservation?.let { reservationManager.openParkingReservation(it, null, 0, null) }
        onCleared()
    }

    fun showReservation() {
        val reservation = (state as? MainboardViewModel.MainboardState.ReservationState)?.reservation
        reservation?.let {
            // A reservation without a product is opened with product id 0.
            val productId = reservation.reservationsProduct?.id ?: 0L
            val uuid = reservation.id
            // Each frame is first mapped to its JSON form, then to a string. This yields one
            // string per frame, passed on as an array.
            val frames = reservation.reservationsFrames.map { ReservationFrameMapper.toJson(it) }.map { ReservationFrameJsonStringMapper.toJson(it) }
            reservationManager.openProductReservation(productId, uuid, frames.toTypedArray(), null, 0, null)
        }
        onCleared()
    }

    /**
     * `releaseForWeek` is passed into the use case input unchanged; the result handling matches
     * the cancel actions.
     */
    fun onReleaseParkingReservationClicked(releaseForWeek: Boolean) {
        val userUuidLiveData = signedInUserRepository.liveEntity.value?.uuid
        val parkingReservation = (state as? MainboardViewModel.MainboardState.ParkingReservationState)?.parkingReservation
        safeLet(userUuidLiveData, parkingReservation) { userUuid, parkingReservationUuid ->
            releaseParkingReservationUseCase.launch(ReleaseParkingReservationUseCase.Input(userUuid, parkingReservationUuid.uuid, releaseForWeek)) {
                if (it is ReleaseParkingReservationUseCase.Result.Success) {
                    uiWork { refreshDashboard() }
                } else if (it is ReleaseParkingReservationUseCase.Result.ConnectionFailed) {
                    showErrorRes(StringRes.noConnection)
                } else if (it is ReleaseParkingReservationUseCase.Result.Error) {
                    it.exception.message?.let { showErrorMessage(it) }
                }
            }
        }
        onCleared()
    }

    /**
     * The invitation repository is reset and loaded with the selected invitation before the resend
     * is launched.
     */
    fun onResendInvitationClicked() {
        val invitation = (state as? MainboardViewModel.MainboardState.InvitationState)?.invitation
        invitation?.let {
            invitationRepository.reset()
            invitationRepository.setEditedInvitation(it)
            // The id is read again from `state`. If it is null, 0 is sent.
            val invitationId = (state as? MainboardViewModel.MainboardState.InvitationState)?.invitation?.id ?: 0L
            resendInvitationUseCase.launch(ResendInvitationUseCase.Input(invitationId)) {
                if (it is ResendInvitationUseCase.Result.Success) {
                    // Unlike the delete actions, a successful resend navigates with `openHelp` and
                    // does not refresh the dashboard.
                    reservationManager.openHelp()
                } else if (it is ResendInvitationUseCase.Result.ConnectionFailed) {
                    showErrorRes(StringRes.noConnection)
                } else if (it is ResendInvitationUseCase.Result.Error) {
                    it.exception.message?.let { showErrorMessage(it) }
                }
            }
            // Here `onCleared` sits inside the `let`, so without an invitation state the selection
            // is kept.
            onCleared()
        }
    }

    fun openInvitationDoorForWeek() {
        val invitationId = (state as? MainboardViewModel.MainboardState.InvitationState)?.invitation?.id
        invitationId?.let { reservationManager.openProductList(it.toLong(), state?.listName, state?.position ?: 0, true, state?.extras) }
        onCleared()
    }

    /**
     * The user is refreshed only when signed in and the type is MAINBOARD or PROFILE. For example,
     * a signed-in PROFILE screen updates the user and fetches the dashboard in the callback, while
     * a MAINBOARD screen that is signed out fetches at once.
     */
    fun refreshDashboard() {
        val refreshUser = sessionRepository.requireAppState().authState.isSignedIn() && listOf(DashboardType.MAINBOARD, DashboardType.PROFILE).contains(dashboardType)

        if (refreshUser) {
            updateUserUseCase.launch(null) { dashboardRepository.autoFetch() }
        } else if (!refreshUser) {
            dashboardRepository.autoFetch()
        }
    }

    /**
     * Each creation of the lifecycle owner triggers one dashboard refresh.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        refreshDashboard()
    }

    /**
     * Widget updates are tied to the owner's visible period: paused here, resumed in `onResume`
     * along with a fetch of access messages.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        dashboardWidgetRepository.pause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        dashboardWidgetRepository.resume(owner)
        accessMessageRepository.autoFetch()
    }

    /**
     * The action methods call this override directly to reset `state` before the base class
     * cleanup.
     */
    override fun onCleared() {
        state = null
        super.onCleared()
    }

    /**
     * A null source value counts as false. For example, `fetchingData` null with `widgetsChanged`
     * true posts true, and both null posts false.
     */
    private fun updateAccessEnabled() {
        accessEnabled.postValue(dashboardRepository.fetchingData.value == true || dashboardWidgetRepository.widgetsChanged.value == true)
    }

    /**
     * Same rule as the access flag, but it uses `emptyWhileFetching` instead of `fetchingData`.
     */
    private fun updateParkingEnabled() {
        parkingEnabled.postValue(dashboardRepository.emptyWhileFetching.value == true || dashboardWidgetRepository.widgetsChanged.value == true)
    }

    /**
     * These four handlers ignore their argument and recompute from both sources.
     */
    private fun onAccessChanged(it: Boolean?) {
        updateAccessEnabled()
    }

    private fun onWidgetsChanged(it: Boolean?) {
        updateAccessEnabled()
    }

    private fun onParkingChanged(it: Boolean?) {
        updateParkingEnabled()
    }

    private fun onParkingWidgetsChanged(it: Boolean?) {
        updateParkingEnabled()
    }

    /**
     * This passes the dashboard through unchanged; its non-null widget list is handed to the
     * widget repository as a side effect. A null dashboard or null widgets leaves the repository
     * untouched.
     */
    private fun mapWidgets(dashboard: Dashboard?): Dashboard? {
        dashboard?.widgets?.let { dashboardWidgetRepository.setWidgets(it) }
        return dashboard
    }

    /**
     * These navigation calls forward straight to `reservationManager` or `parkingNavigator`
     * without checking `state`.
     */
    fun startAccessScan() {
        reservationManager.openPrivacy()
    }

    fun addAccessCard(accessCardProvider: CardProvider) {
        reservationManager.openCardDetails(accessCardProvider)
    }

    fun clearAccessCards() {
        reservationManager.openMap()
    }

    fun enableAccessCard(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?) {
        reservationManager.openCardSettings(accessCardProvider, extras)
    }

    fun disableAccessCard(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?) {
        reservationManager.openCardProvider(accessCardProvider, extras)
    }

    fun openLicensePlates() {
        parkingNavigator.openLicensePlateScreen()
    }

    /**
     * The permission name and value are posted as one pair on the shared preference changes
     * stream.
     */
    fun setPermission(permissionName: String, value: Boolean) {
        sessionRepository.preferenceChanges.postValue(permissionName to value)
    }

    /**
     * This is evaluated on every read, so it reflects the repository's current answer.
     */
    val hasAccessMessages: Boolean
        get() = accessMessageRepository.isBackgroundLocationRequired()

    /** Hides the bottom sheet and forgets the selected item. */
    fun dismissSheet() {
        state = null
    }

    /** An error text a widget reports (e.g. a failed vote) is shown as this screen's error. */
    fun setFilter(message: String) = showErrorMessage(message)

    /**
     * Each subclass carries one selected entity plus the list name, position and extras that
     * `BaseListItem` keeps. The actions cast `state` to the kind they need, so with any other kind
     * they skip their work.
     */
    sealed class MainboardState(listName: String?, position: Int, extras: FragmentNavigator.Extras?) : BaseListItem(listName, position, extras) {

        class InvitationState(val invitation: Invitation, listName: String?, position: Int, extras: FragmentNavigator.Extras?) : MainboardViewModel.MainboardState(listName, position, extras)

        class ReservationState(val reservation: Reservation, listName: String?, position: Int, extras: FragmentNavigator.Extras?) : MainboardViewModel.MainboardState(listName, position, extras)

        class ParkingReservationState(val parkingReservation: ParkingReservation, listName: String?, position: Int, extras: FragmentNavigator.Extras?) : MainboardViewModel.MainboardState(listName, position, extras)

    }

}
