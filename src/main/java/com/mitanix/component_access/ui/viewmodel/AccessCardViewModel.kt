/*
 * Backs an access-card screen by turning an access manager's status into the card state to show,
 * overriding it in priority order for a blacklisted device, missing permissions, a pending
 * revocation, or no NFC and no Bluetooth access. Card actions go through DralaniaAccess with
 * accessCardProvider, so that property must be assigned before accessCardState, revokeCard,
 * checkCard or dismissError is used, or the lateinit read throws. The other observable fields hand
 * out the repositories' own LiveData objects, so the screen and the repositories share the same
 * data. Loading flags from three sources are passed to observeProgress at construction.
 */
package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.base.device.extension.uiWork
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AcsUserPhotoRepository
import com.mitanix.component_access.data.repository.AvailableCardsRepository
import com.mitanix.component_access.data.repository.BlackListedDeviceRepository
import com.mitanix.component_access.data.repository.VirtualCardListRepository
import com.mitanix.component_access.domain.entity.AvailableCards
import com.mitanix.component_access.domain.entity.CardDetail
import com.mitanix.component_access.domain.entity.Message
import com.mitanix.component_access.domain.usecase.AccessPermissionRequestUseCase
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import accessstate.AccessState
import com.mitanix.base.data.repository.SingleEventLiveData as LiveEvent
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.swp.park125.R.color as ColorResources
import eu.dralania.swp.park125.R.string as StringResources
import org.koin.core.component.inject

class AccessCardViewModel : BaseFragmentViewModel() {

    /**
     * Koin resolves these on first read; the fields near the end of the class read several of
     * them, so those are resolved during construction.
     */
    private val userRepository: SignedInUserRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val photoRepository: AcsUserPhotoRepository by inject()
    private val availableCardsRepository: AvailableCardsRepository by inject()
    private val blackListedDeviceRepository: BlackListedDeviceRepository by inject()
    private val virtualCardListRepository: VirtualCardListRepository by inject()
    private val accessMessageRepository: AccessMessageRepository by inject()
    private val accessPermissionRequestUseCase: AccessPermissionRequestUseCase by inject()

    // Cards
    lateinit var accessCardProvider: CardProvider

    /**
     * Evaluated lazily, as it reads [accessCardProvider], which is assigned after construction.
     */
    val accessCardState: LiveData<AccessState> by lazy {
        // The when takes the first matching branch, so a blacklisted device shows Busy even
        // without permissions. The other values are read only when the manager's status emits; a
        // change in them alone gives no new state.
        accessCardProvider.accessManager.statusLiveData.map { accessState ->
            when {
                // Reading the later-declared deviceBlacklisted is fine here, because the lazy
                // block runs only after construction has finished.
                deviceBlacklisted.value == true -> AccessState.Busy
                // A missing user or missing permissions count as not granted, so a user who is not
                // loaded yet shows NotSignedIn.
                isAccessCardPermissionGranted.not() -> AccessState.NotSignedIn
                isAccessCardPermissionGranted && isAppAccessPermissionGranted.not() -> {
                    AccessState.NotApproved
                }
                DralaniaAccess.isCardRevoking().value is DralaniaAccess.CardRevokingState.RevokePending -> AccessState.Revoking
                // Only an explicit false counts as no NFC; while the NFC value is still null, this
                // branch is skipped even if Bluetooth access is off.
                accessMessageRepository.nfcSupportedLiveData.value == false && accessMessageRepository.isBleAccessEnabled().not() -> AccessState.Unavailable
                else -> accessState
            }
        }
    }

    /**
     * Available cards are always fetched, but virtual cards only when refreshVirtualCards passes
     * its settings check.
     */
    fun refreshAvailableCards() {
        availableCardsRepository.autoFetch()
        refreshVirtualCards()
    }

    /**
     * Pattern URL first, then profile image; the callback gets the same placeholder colour either
     * way. It can get a null URL when neither exists.
     */
    fun loadPhotoUrl(photoUrlCallback: (Pair<String?, Int>) -> Unit) {
        //load photo from pattern URL, if not available, use user profile image
        photoRepository.itemData.value?.thumbnailPattern?.let {
            // Load the image from pattern.
            photoUrlCallback(it to ColorResources.photo_placeholder)
        } ?: run {
            // Load the image from profile.
            val profileImage = user.value?.image?.url
            photoUrlCallback(profileImage to ColorResources.photo_placeholder)
        }
    }

    // Checks
    private val isAccessCardPermissionGranted: Boolean
        get() = userRepository.liveEntity.value?.permissions?.virtualCardAccess ?: false

    private val isAppAccessPermissionGranted: Boolean
        get() = userRepository.liveEntity.value?.permissions?.appAccess ?: false

    fun refreshVirtualCards() {
        // Settings that are not loaded yet count as access disabled, so nothing is fetched.
        val access = settings.value?.accessEnabled ?: false
        if (access && BuildingConfig.accessFeatureAvailable) {
            virtualCardListRepository.autoFetch()
        }
    }

    fun revokeCard() {
        DralaniaAccess.performAccessAction(
            accessCardProvider,
            AccessActions.REVOKE_CARD,
        )
        // Idle is posted right after the revoke is requested. postValue applies it later on the
        // main thread, not at once.
        accessCardProvider.accessManager.statusLiveData.postValue(
            AccessState.Idle
        )
    }

    fun requestAccessPermission(successCallback: () -> Unit) {
        // Without a current user UUID nothing is launched, and the success callback is never
        // called.
        userRepository.getCurrentUserUuid()?.let { username ->
            accessPermissionRequestUseCase.launch(
                AccessPermissionRequestUseCase.Input(username),
            ) {
                // An Error with a null user_message posts nothing, and the success callback is run
                // through uiWork.
                when (it) {
                    is AccessPermissionRequestUseCase.Result.Error -> it.apiError.user_message?.let { msg ->
                        postMessage(msg)
                    }
                    is AccessPermissionRequestUseCase.Result.ConnectionFailed -> postMessageRes(StringResources.network_error)
                    is AccessPermissionRequestUseCase.Result.Success -> uiWork { successCallback() }
                }
            }
        }
    }

    /** The card always shows its date line (a date, or the state's name while checking/loading). */
    fun isCardDateHidden(): Boolean = false

    /** Leaves the error card: the card state goes back to Idle, as after a revoke. */
    fun dismissError() = accessCardProvider.accessManager.statusLiveData.postValue(AccessState.Idle)

    fun checkCard() {
        DralaniaAccess.performAccessAction(
            accessCardProvider,
            AccessActions.CHECK_CARD,
        )
    }

    // Observable data
    val openingEvent: LiveEvent<Boolean> = DralaniaAccess.openingEvent // Event listener

    /**
     * These run in declaration order, after the injected fields above. The init block below runs
     * after all of them.
     */
    internal val settings: MutableLiveData<Settings> = settingsRepository.liveEntity
    val user: MutableLiveData<User> = userRepository.liveEntity
    val availableCardState: MutableLiveData<AvailableCards?> = availableCardsRepository.itemData
    val deviceBlacklisted: MutableLiveData<Boolean?> = blackListedDeviceRepository.itemData
    val cardDetails: MutableLiveData<List<CardDetail>> = virtualCardListRepository.listData
    val indicatorState: MutableLiveData<AccessMessageRepository.IndicatorState> = accessMessageRepository.bluetoothStateLiveData
    private val secondaryIndicatorState: MutableLiveData<AccessMessageRepository.IndicatorState> = accessMessageRepository.nfcIndicatorLiveData
    val messages: MutableLiveData<List<Message>> = accessMessageRepository.listData

    init {
        observeProgress(
            accessPermissionRequestUseCase.loading,
            blackListedDeviceRepository.loading,
            virtualCardListRepository.loading
        )
    }
}
