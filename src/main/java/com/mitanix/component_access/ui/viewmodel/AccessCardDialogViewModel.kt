/*
 * Backs a card dialog by reading a card provider from the fragment arguments and exposing the
 * user, card status, indicator and message streams from injected repositories. User actions are
 * forwarded: revoke and check go to the shared access entry point with the provider, and marking a
 * card lost runs a use case. Progress is driven by the revoke-pending flag together with the use
 * case's loading flag. Preference changes are observed only between onResume and onPause.
 */
package com.mitanix.component_access.ui.viewmodel

import android.os.Bundle
import dravinor.AccessCallback
import accessstate.AccessState
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.data.repository.AcsUserPhotoRepository
import com.mitanix.component_access.data.repository.PlasticCardListRepository
import com.mitanix.component_access.domain.usecase.MarkCardAsLostUseCase
import com.mitanix.component_settings.data.repository.SettingsRepository
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.domain.entity.CardProvider
import org.koin.core.component.inject
import eu.dralania.swp.park125.R.color as ColorResources
import eu.dralania.swp.park125.R.string as StringResources

class AccessCardDialogViewModel(
	val arguments: Bundle?
) : BaseFragmentViewModel() {

	private val signedInUserRepository by inject<SignedInUserRepository>()
	private val userSessionRepository by inject<AppStateRepository>()
	private val settingsRepository by inject<SettingsRepository>()
	private val acsUserPhotoRepository by inject<AcsUserPhotoRepository>()
	private val accessMessageRepository by inject<AccessMessageRepository>()
	private val plasticCardListRepository by inject<PlasticCardListRepository>()
	private val accessActionRepository by inject<AccessCallback>()
	private val markCardAsLostUseCase by inject<MarkCardAsLostUseCase>()
	private val accessRepository by inject<AccessRepository>()

	val cardProvider: CardProvider by lazy {
		// The arguments must hold a Serializable under "cardProvider"; with a null Bundle or a
		// missing key, the cast to the non-null type throws on first access.
		arguments?.getSerializable("cardProvider") as CardProvider
	}

	private val settingsLiveData = settingsRepository.liveEntity
	val userLiveData = signedInUserRepository.liveEntity

	private val openingEventFlow = DralaniaAccess.openingEvent
	val userMessageFlow = DralaniaAccess.userMessage

	/**
	 * Lazy, so the first read resolves cardProvider and needs the same arguments.
	 */
	val accessCardState by lazy { cardProvider.accessManager.statusLiveData }

	/**
	 * Maps the revoking state to a Boolean that is true only for RevokePending.
	 */
	private val isCardRevoking = DralaniaAccess.isCardRevoking.map {
		it is DralaniaAccess.CardRevokingState.RevokePending
	}

	init {
		// Hands both Boolean sources to the base class's progress handling when the view model is
		// created.
		observeProgress(isCardRevoking, markCardAsLostUseCase.loading)
	}

	/**
	 * Snapshot taken once, on first access, from the list's current value; it is null if the list
	 * is empty or not yet loaded, and later list updates are not seen.
	 */
	val plasticCardDetail by lazy {
		plasticCardListRepository.listData.value?.firstOrNull()
	}

	/**
	 * Each branch pairs the chosen URL with the same placeholder color, and the URL is null when
	 * neither source provides one.
	 */
	fun loadPhotoUrl(photoUrlCallback: (Pair<String?, Int>) -> Unit) {
		val photo = acsUserPhotoRepository.itemData.value
		val thumbnail = photo?.thumbnailPattern
		if (thumbnail != null) {
			photoUrlCallback(thumbnail to ColorResources.photoPlaceholder)
		} else {
			// Fall back to the signed-in user's own photo
			val userPhoto = userLiveData.value?.image
			photoUrlCallback(userPhoto?.url to ColorResources.photoPlaceholder)
		}
	}

	fun markCardAsLost(successCallback: () -> Unit) {
		val plasticCardNumber = plasticCardDetail?.uuid
		// Without a card uuid nothing runs, so the success callback is never invoked.
		if (plasticCardNumber != null) {
			markCardAsLostUseCase.launch(
				param = MarkCardAsLostUseCase.Input(plasticCardNumber)
			) { result ->
				when (result) {
					is MarkCardAsLostUseCase.Result.ConnectionFailed -> {
						val errorMessage = StringResources.connectionError
						postMessageRes(errorMessage)
					}

					is MarkCardAsLostUseCase.Result.Error -> {
						// An error with no user_message posts nothing.
						result.apiError.user_message?.let {
							postMessage(it)
						}
					}

					MarkCardAsLostUseCase.Result.Success -> {
						// Refresh is requested before the caller is told of success.
						accessRepository.autoFetch()
						successCallback()
					}
				}
			}
		}
	}

	fun revokeCard() {
		DralaniaAccess.performAccessAction(
			cardProvider,
			AccessActions.REVOKE_CARD
		)
		// Revoking is shown at once, without waiting for the action's outcome.
		accessCardState.postValue(AccessState.Revoking)
	}

	override fun onResume(owner: LifecycleOwner) {
		super.onResume(owner)
		// Added on every resume and removed on pause, so the owner never holds more than one
		// registration from here.
		userSessionRepository.preferenceChanges
			.observe(owner, ::refreshOnPairChanged)
	}

	override fun onPause(owner: LifecycleOwner) {
		super.onPause(owner)
		// removeObservers drops every observer this owner has on that LiveData.
		userSessionRepository.preferenceChanges
			.removeObservers(owner)
	}

	/**
	 * The pair's content is ignored, so any posted change refreshes the indicators.
	 */
	private fun refreshOnPairChanged(
		preferenceUpdate: Pair<String, Boolean>?
	) {
		accessMessageRepository.refreshIndicators()
	}

	/**
	 * These expose the repository's LiveData objects directly, not copies.
	 */
	val photoIndicatorState =
		accessMessageRepository.bluetoothStateLiveData

	val revokeIndicatorState =
		accessMessageRepository.bleIndicatorLiveData

	val lostIndicatorState =
		accessMessageRepository.locationIndicatorLiveData

	val checkIndicatorState =
		accessMessageRepository.nfcIndicatorLiveData

	fun updateCardState(clearMessageBox: Boolean) {
		accessActionRepository.onCardProviderUpdated(
			cardProvider,
			clearMessageBox
		)
	}

	fun clearMessage() {
		accessMessageRepository.refreshIndicators()
	}

	fun dismissMessage() {
		accessMessageRepository.openNfcSettings()
	}

	fun setPermission(permissionName: String, granted: Boolean) {
		// While the owner is resumed, this post reaches refreshOnPairChanged through the observer.
		userSessionRepository.preferenceChanges.postValue(permissionName to granted)
	}

	/** Whether the card's action sheet shows; null until the first "more actions". */
	val bottomSheetVisibility = MutableLiveData<Boolean?>()

	/**
	 * Setting value must happen on the main thread, as LiveData requires.
	 */
	fun showMoreActions() { bottomSheetVisibility.value = true }

	/** An action of the sheet was chosen: the sheet closes. */
	fun clearCardSelection() { bottomSheetVisibility.value = false }

	fun openBluetoothSettings() = accessMessageRepository.openBluetoothSettings()

	fun checkCard() {
		DralaniaAccess.performAccessAction(
			cardProvider,
			AccessActions.CHECK_CARD
		)
	}

	/**
	 * Getters, so each read queries the repository again rather than caching.
	 */
	val canRevokeCard get() = accessMessageRepository.isBleAccessEnabled()
	val canCheckCard get() = accessMessageRepository.isBackgroundLocationRequired()
	val isAccessEnabled get() = accessMessageRepository.isLocationPermissionRequired()
	val isCardLost get() = accessMessageRepository.isBluetoothPermissionMissing()

}
