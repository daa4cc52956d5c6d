/*
 * Keeps the parking reservation the user picked from a list and acts on it. It either hands the
 * reservation to the injected access callback or deletes it through the delete use case.
 * selectReservation stores the pick and calls showRefresh, and closeAction drops it and calls
 * hideRefresh; both action methods end with closeAction, and so does onResume. A successful
 * deletion triggers repository.autoFetch, while a failure shows a string resource or the
 * exception's message.
 */
package com.mitanix.component_access.ui.viewmodel

import dravinor.AccessCallback
import androidx.lifecycle.LifecycleOwner
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_access.data.repository.ParkingUserReservationListRepository
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.domain.usecase.DeleteParkingReservationUseCase
import com.mitanix.component_access.domain.usecase.DeleteParkingReservationUseCase.Input as DeleteParkingReservationInput
import com.mitanix.component_access.domain.usecase.DeleteParkingReservationUseCase.DeleteParkingReservationResult.ConnectionFailed as DeleteParkingReservationConnectionFailed
import com.mitanix.component_access.domain.usecase.DeleteParkingReservationUseCase.DeleteParkingReservationResult.Error as DeleteParkingReservationError
import com.mitanix.component_access.domain.usecase.DeleteParkingReservationUseCase.DeleteParkingReservationResult.Success as DeleteParkingReservationSuccess
import com.mitanix.base.device.extension.safeLet
import androidx.navigation.fragment.FragmentNavigator
import list.BaseListItem
import org.koin.core.component.inject
import eu.dralania.swp.park125.R.string as StringResources

class ParkingUserReservationListViewModel : BaseSwpListFragmentViewModel<ParkingUserReservationListRepository>() {

    /**
     * Null means nothing is picked; only selectReservation sets it and only closeAction resets it.
     */
    var selection: ReservationSelection? = null
        private set

    private val accessCallback: AccessCallback by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    override val repository: ParkingUserReservationListRepository by inject()
    private val deleteUseCase: DeleteParkingReservationUseCase by inject()

    override val eventCategory: String
        get() = "ContentParking"

    val contentLabel: String? = null

    override val screenName: String
        get() = "parking"

    override val refreshAction: String
        get() = "RefreshSwiped"

    /**
     * Kotlin runs member initialisers and init blocks in source order, so this block must stay
     * below the deleteUseCase declaration for the injected use case to exist when its loading
     * state is observed.
     */
    init {
        observeProgress(deleteUseCase.loading)
    }

    companion object {
        /**
         * Bundles the reservation with the list name, position and navigator extras that
         * BaseListItem takes.
         */
        class ReservationSelection(
            val parkingReservation: ParkingReservation,
            listName: String?,
            listPosition: Int,
            listExtras: FragmentNavigator.Extras?
        ) : BaseListItem(listName, listPosition, listExtras)
    }

    fun selectReservation(
        parkingReservation: ParkingReservation,
        listName: String?,
        listPosition: Int,
        listExtras: FragmentNavigator.Extras?
    ) {
        selection = ReservationSelection(parkingReservation, listName, listPosition, listExtras)
        showRefresh()
    }

    fun onParkingReservationSelected() {
        // With no selection the callback is not called, but the selection is still closed.
        selection?.parkingReservation?.let {
            accessCallback.onParkingReservation(it)
        }
        closeAction()
    }

    fun clearReservation() {
        // Sends null to the callback and leaves selection unchanged.
        accessCallback.onParkingReservation(null)
    }

    fun onCancelParkingReservationClicked() {
        // Deletes only when both the signed-in user and a selected reservation are present
        safeLet(
            signedInUserRepository.getCurrentUserUuid(),
            selection?.parkingReservation
        ) { userUuid, parkingReservationUuid ->
            deleteUseCase
                .launch(
                    DeleteParkingReservationInput(userUuid, parkingReservationUuid.uuid)
                ) {
                    // Success is matched as a single object, while the other two results are
                    // matched by type because they carry data.
                    when (it) {
                        DeleteParkingReservationSuccess -> {
                            repository.autoFetch()
                        }
                        is DeleteParkingReservationConnectionFailed -> {
                            showError(StringResources.connectionFailed)
                        }
                        is DeleteParkingReservationError -> {
                            // An exception without a message shows nothing to the user.
                            it.exception.message?.let { message ->
                                showErrorMessage(message)
                            }
                        }
                    }
                }
        }
        // Runs right after launching, before any result arrives, and also when safeLet skipped the
        // deletion. The launched work already holds both uuids, so clearing selection here does
        // not change which reservation is deleted.
        closeAction()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Returning to the screen drops any selection left over from before.
        closeAction()
    }

    fun closeAction() {
        selection = null
        hideRefresh()
    }
}
