/*
 * Keeps the reservation a user picked from the list and acts on it after an options prompt.
 * Cancelling deletes the reservation through a use case and refreshes the list on success. Adding
 * to cart navigates with the reservation's product id, its id and its frames turned into strings.
 * setPendingReservation must run first to store the target and show the options; both actions, and
 * onResume, clear it afterwards. On creation the repository refreshes if expired, and the delete
 * use case's loading flag is observed.
 */
package com.mitanix.feature_profile.ui.viewmodel

import androidx.navigation.fragment.FragmentNavigator
import androidx.lifecycle.LifecycleOwner
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import com.mitanix.component_reservation.domain.usecase.DeleteReservationUseCase
import list.BaseListItem
import reservation.mapper.ReservationFrameJsonStringMapper
import reservation.mapper.ReservationFrameMapper
import navigation.InvitationNavigator
import org.koin.core.component.inject
import reservation.Reservation
import eu.dralania.swp.park125.R.string as StringResources

class MyReservationListViewModel : BaseSwpListFragmentViewModel<MyReservationListRepository>() {

	companion object {
		/**
		 * Bundles the chosen reservation with the list name, position and transition extras handed
		 * to BaseListItem, so addToCart can pass them on to the navigator.
		 */
		class PendingReservationArgs(
			val reservation: Reservation,
			listName: String?,
			position: Int,
			extras: FragmentNavigator.Extras?,
		) : BaseListItem(listName, position, extras)
	}

	/**
	 * Set only by setPendingReservation; while it is null both click handlers do nothing but
	 * clear.
	 */
	private var pendingArgs: PendingReservationArgs? = null

	override val listKey: String?
		get() = "reservation"
	override val refreshAction: String?
		get() = "RefreshSwiped"

	override val screenName: String? get() = "ContentEvents"

	override val repository: MyReservationListRepository by inject()

	private val reservationService: InvitationNavigator by inject()

	private val deleteUseCase: DeleteReservationUseCase by inject()

	init {
		// Feeds the delete use case's loading flag into the base loading state while a cancel
		// runs.
		observeLoading(deleteUseCase.loading)
		repository.refreshIfExpired() // the list loads when the screen opens
	}

	fun onCancelReservationClicked() {
		pendingArgs?.let {
			it.reservation?.let { reservation ->
				deleteUseCase.launch(DeleteReservationUseCase.Input(reservation.id)) { result ->
					when (result) {

						is DeleteReservationUseCase.Result.Success -> {
							// A successful delete triggers a refresh so the removed reservation
							// drops off the list.
							launchManualRefresh()
						}

						is DeleteReservationUseCase.Result.ConnectionFailed -> {
							showMessage(StringResources.connectionError)
						}

						is DeleteReservationUseCase.Result.Error -> {
							// An error with no message shows nothing.
							result.exception.message?.let { errorMessage -> showErrorMessage(errorMessage) }
						}
					}
				}
			}
		}
		// Clearing here, before the callback runs, is fine because the launched block already
		// holds the reservation it needs.
		clearPendingReservation()
	}

	fun addToCart() {
		pendingArgs?.let {
			// A missing product is sent as id 0L. Each frame passes through two mappers, first to
			// a JSON form and then to a string, so the navigator gets an array of strings.
			reservationService.openAddToCart(
				it.reservation.reservationsProduct?.id ?: 0L, it.reservation.id,

				it.reservation.reservationsFrames
					.map { reservationFrame ->
						ReservationFrameMapper.toJson(reservationFrame)
					}
					.map { reservationFrameJson ->
						ReservationFrameJsonStringMapper.toJson(reservationFrameJson)
					}
					.toTypedArray(),

				it.listName,
				it.position,
				it.extras
			)
		}
		clearPendingReservation()
	}

	override fun onResume(owner: LifecycleOwner) {
		super.onResume(owner)
		// Returning to the screen drops a reservation left over from an options prompt that was
		// not acted on.
		clearPendingReservation()
	}

	override fun clearPendingReservation() {
		pendingArgs = null
		super.clearPendingReservation()
	}

	fun getListTitle(): String? = null

	fun setPendingReservation(
		reservation: Reservation,
		listName: String?,
		position: Int,
		extras: FragmentNavigator.Extras?
	) {
		// The target is stored before the options appear, so whichever action the user then picks
		// reads it.
		pendingArgs = PendingReservationArgs(reservation, listName, position, extras)
		super.showItemOptions()
	}

	fun reloadReservations() {
		reservationService.openReservations()
	}
}
