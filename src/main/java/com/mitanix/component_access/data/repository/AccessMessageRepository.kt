/*
 * Builds the list of banner messages that tell the user what blocks access. The checks cover the
 * account, approval, license plate and network, then Bluetooth, NFC, location service and
 * permissions. Each message carries actions that open a system settings screen or post a one-shot
 * event. fetchEntities recomputes every state, republishes the indicator LiveData and returns at
 * most two messages, picking in each group the first check that reports OFF. Broadcasts to
 * stateReceiver, the observed nfcIndicator and bluetoothState, the parking list and dismissed
 * warnings all end in autoFetch. Which of Bluetooth and location are demanded depends on the
 * building config, the user's card provider, a stored preference and the Android version.
 */
package com.mitanix.component_access.data.repository

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import androidx.lifecycle.MutableLiveData
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper
import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.base.data.repository.SingleEventLiveData
import com.mitanix.base.device.extension.isNetworkAvailable
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.component_access.domain.entity.Message
import com.mitanix.component_access.domain.entity.MessageAction
import com.mitanix.component_settings.data.repository.SettingsRepository
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel
import eu.dralania.swp.park125.R.color as ColorResources
import eu.dralania.swp.park125.R.string as StringResources
import com.mitanix.base.device.extension.safeLet
import com.mitanix.base.domain.AppContextHolder
import org.koin.core.component.inject
import ui.extensions.hasPermission

/**
 * Property initializers run in order at construction. The indicators and the two observed states
 * are computed at once, and the forever-observers registered below fire straight away with their
 * initial value. The instance must therefore be built on the main thread, as observeForever
 * requires.
 */
class AccessMessageRepository : BaseFetchMemoryListRepository<Message, Message>() {
    private val signedInUserRepository by inject<SignedInUserRepository>()
    private val preferenceRepository by inject<AppStateRepository>()
    private val parkingRepository by inject<ParkingRepository>()
    private val settingsRepository by inject<SettingsRepository>()

    /**
     * One-shot events carrying a bare Any() token, posted by message actions so an observer can
     * start the matching flow.
     */
    val licensePlateEvents = SingleEventLiveData<Any>()
    val locationPermissionEvents = SingleEventLiveData<Any>()
    val blePermissionEvents = SingleEventLiveData<Any>()
    val userNotSignedInEvents = SingleEventLiveData<Any>()

    // Realtime
    private val nfcSupported = MutableLiveData(NfcSupportHelper.supportsNfc(AppContextHolder.getContext()))
    /**
     * Set at construction and reposted by refreshIndicators and fetchEntities; nothing in this
     * class observes these two.
     */
    private val bleIndicator = MutableLiveData(computeBleIndicatorState())
    private val locationIndicator = MutableLiveData(computeLocationIndicatorState())

    // Registered states
    private val nfcIndicator = MutableLiveData(computeNfcState()).also { liveData ->
        liveData.observeForever {
            // Logs only when both the signed-in user UUID and the value are non-null. Every
            // emission, including the first one on registration, then calls autoFetch.
            safeLet(signedInUserRepository.getCurrentUserUuid(), liveData.value) { signedUserUuid, state ->
                DralaniaLogger.logEvent(signedUserUuid, LogComponent.ACCESS, LogLevel.INFO, state.nfcKibanaMessageType)
            }
            autoFetch()
        }
    }
    private val bluetoothState = MutableLiveData(computeBluetoothState()).also { liveData ->
        liveData.observeForever {
            // Same pattern for Bluetooth, logging the BLE message type of the state.
            safeLet(signedInUserRepository.getCurrentUserUuid(), liveData.value) { signedUserUuid, state ->
                DralaniaLogger.logEvent(signedUserUuid, LogComponent.ACCESS, LogLevel.INFO, state.bleKibanaMessageType)
            }
            autoFetch()
        }
    }

    companion object PermissionMapHelper {
        /**
         * Gives false when the name is absent. Example: results holding only BLUETOOTH_SCAN=true,
         * asked for BLUETOOTH_CONNECT, give false.
         */
        fun Map<String, Boolean>.isPermissionGranted(permissionName: String): Boolean = entries.firstOrNull { it.key == permissionName }?.value ?: false

        /** The same, in the plain-call form the permission callbacks use. */
        @JvmName("isPermissionGrantedPlain")
        fun isPermissionGranted(results: Map<String, Boolean>, permissionName: String): Boolean = results.isPermissionGranted(permissionName)
    }

    /**
     * Branch order decides the result: the always-enabled building flag wins over the card
     * provider, which wins over the stored preference. Example: a BIOSTAR user on API 33 needs
     * location permission and a SALTO user on the same device does not, but a SALTO user on API 30
     * does.
     */
    fun isLocationPermissionRequired(): Boolean = when {
        BuildingConfig.isBleAlwaysEnabled -> Build.VERSION.SDK_INT < Build.VERSION_CODES.S
        getCardProvider() == CardProvider.SALTO -> Build.VERSION.SDK_INT < Build.VERSION_CODES.S
        getCardProvider() == CardProvider.BIOSTAR -> true
        preferenceRepository.getPreference(PreferenceKey.BLE_MOBILE_ACCESS_ENABLED) -> Build.VERSION.SDK_INT < Build.VERSION_CODES.S
        else -> false
    }

    /**
     * True only on Android 12 (S) and later while BLE access is enabled and any of scan, advertise
     * or connect is not granted; earlier versions always give false.
     */
    fun isBluetoothPermissionMissing(): Boolean = isBleAccessEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (!hasPermission(AppContextHolder.getContext(), Manifest.permission.BLUETOOTH_SCAN) || !hasPermission(AppContextHolder.getContext(), Manifest.permission.BLUETOOTH_ADVERTISE) || !hasPermission(AppContextHolder.getContext(), Manifest.permission.BLUETOOTH_CONNECT))

    /**
     * Background location is demanded only on API 29 and 30 for the building flag and the
     * preference, but from API 29 onward for BIOSTAR. A SALTO user falls through to the preference
     * branch here.
     */
    fun isBackgroundLocationRequired(): Boolean = when {
        BuildingConfig.isBleAlwaysEnabled -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.S
        getCardProvider() == CardProvider.BIOSTAR -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        preferenceRepository.getPreference(PreferenceKey.BLE_MOBILE_ACCESS_ENABLED) -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.S
        else -> false
    }

    /**
     * True when the building forces BLE or the provider is SALTO or BIOSTAR. Otherwise, including
     * a null provider before the user entity loads, the stored preference decides.
     */
    fun isBleAccessEnabled(): Boolean = if (!BuildingConfig.isBleAlwaysEnabled && getCardProvider() !in listOf(CardProvider.SALTO, CardProvider.BIOSTAR)) preferenceRepository.getPreference(PreferenceKey.BLE_MOBILE_ACCESS_ENABLED) else true

    /**
     * Reposts the two unobserved indicators without building any messages.
     */
    fun refreshIndicators() {
        bleIndicator.postValue(computeBleIndicatorState())
        locationIndicator.postValue(computeLocationIndicatorState())
    }

    // UI messages
    private val bleErrorMessage by lazy { Message(state = ActionMessageState.ERROR, messageResId = StringResources.bleErrorText, actions = listOf(MessageAction(actionMessageResId = StringResources.bluetoothSettingsAction, iconDrawableRes = ColorResources.actionBackground, iconGravity = Gravity.END) { openBluetoothSettings() })) }
    /**
     * Each message is built once on first use, and later fetches return the same instance. Its
     * action lambdas capture this repository.
     */
    private val bleAndLocationPermissionErrorMessage by lazy { Message(state = ActionMessageState.ERROR, messageResId = StringResources.bleAndLocationPermissionErrorText, actions = listOf(MessageAction(actionMessageResId = StringResources.bluetoothSettingsAction, iconDrawableRes = ColorResources.actionBackground, iconGravity = Gravity.END) { openBluetoothSettings() }, MessageAction(actionMessageResId = StringResources.locationPermissionAction, iconDrawableRes = ColorResources.actionBackground, iconGravity = Gravity.END) { locationPermissionEvents.postValue(Any()) })) }
    private val nfcErrorMessage by lazy { Message(state = ActionMessageState.ERROR, messageResId = StringResources.nfcErrorText, actions = listOf(MessageAction(actionMessageResId = StringResources.nfcSettingsAction, iconDrawableRes = ColorResources.actionBackground, iconGravity = Gravity.END) { openNfcSettings() })) }
    private val locationPermissionErrorMessage by lazy { Message(state = ActionMessageState.ERROR, messageResId = StringResources.locationPermissionErrorText, actions = listOf(MessageAction(actionMessageResId = StringResources.locationPermissionAction) { locationPermissionEvents.postValue(Any()) })) }
    private val networkErrorMessage by lazy { Message(state = ActionMessageState.WARNING, messageResId = StringResources.networkErrorText, actions = listOf(MessageAction(actionMessageResId = StringResources.wifiSettingsAction, iconDrawableRes = ColorResources.actionBackground, iconGravity = Gravity.END) { openWifiSettings() })) }
    /**
     * Has no action buttons; only closing it, which persists the dismissal, removes it.
     */
    private val userNotApprovedErrorMessage by lazy { Message(state = ActionMessageState.WARNING, messageResId = StringResources.userNotApprovedText, actions = null, closeAction = { dismissWarning(PreferenceKey.CLOSED_USER_NOT_APPROVED_WARNING) }) }
    private val userNotSignedInErrorMessage by lazy { Message(state = ActionMessageState.WARNING, messageResId = StringResources.userNotSignedInText, actions = listOf(MessageAction(actionMessageResId = StringResources.signInAction, iconDrawableRes = ColorResources.signInActionBackground, iconGravity = Gravity.START) { userNotSignedInEvents.postValue(Any()) })) }
    /**
     * Closing stores CLOSED_LICENSE_PLATE_WARNING, which computeLicensePlateState then honours.
     */
    private val licensePlateErrorMessage by lazy { Message(state = ActionMessageState.WARNING, messageResId = StringResources.licensePlateErrorText, actions = listOf(MessageAction(actionMessageResId = StringResources.licensePlateAction, iconDrawableRes = ColorResources.licensePlateActionBackground, iconGravity = Gravity.START) { licensePlateEvents.postValue(Any()) }), closeAction = { dismissWarning(PreferenceKey.CLOSED_LICENSE_PLATE_WARNING) }) }
    private val locationErrorMessage by lazy { Message(state = ActionMessageState.ERROR, messageResId = StringResources.locationErrorText, actions = listOf(MessageAction(actionMessageResId = StringResources.locationSettingsAction, iconDrawableRes = ColorResources.actionBackground, iconGravity = Gravity.END) { openLocationSettings() })) }
    private val bleConnectPermissionErrorMessage by lazy { Message(state = ActionMessageState.ERROR, messageResId = StringResources.bleConnectPermissionErrorText, actions = listOf(MessageAction(actionMessageResId = StringResources.blePermissionAction, iconDrawableRes = ColorResources.actionBackground, iconGravity = Gravity.END) { blePermissionEvents.postValue(Any()) })) }
    private val bleAndBleConnectPermissionErrorMessage by lazy { Message(state = ActionMessageState.ERROR, messageResId = StringResources.bleAndBleConnectPermissionErrorText, actions = listOf(MessageAction(actionMessageResId = StringResources.blePermissionAction, iconDrawableRes = ColorResources.actionBackground, iconGravity = Gravity.END) { blePermissionEvents.postValue(Any()) }, MessageAction(actionMessageResId = StringResources.bluetoothSettingsAction, iconDrawableRes = ColorResources.actionBackground, iconGravity = Gravity.END) { openBluetoothSettings() })) }

    /**
     * Each state carries a logger message type for NFC and one for BLE; each observer picks the
     * field that matches the LiveData it watches.
     */
    enum class IndicatorState(val nfcKibanaMessageType: KibanaMessageType, val bleKibanaMessageType: KibanaMessageType) {
        ON(KibanaMessageType.NfcTurnedOn, KibanaMessageType.BleTurnedOn),
        OFF(KibanaMessageType.NfcTurnedOff, KibanaMessageType.BleTurnedOff),
        NOT_SUPPORTED(KibanaMessageType.NfcIsNotSupported, KibanaMessageType.BleIsNotAllowed)
    }

    /**
     * ERROR marks the hardware and permission messages, WARNING the account and network ones.
     */
    enum class ActionMessageState {
        ERROR,
        WARNING
    }

    init {
        // A change in the parking list can toggle the license plate warning, so it triggers a
        // fetch too; this observer also fires once on registration.
        parkingRepository.listData.observeForever { autoFetch() }
    }

    override fun fetchEntities(): List<Message> {
        //Reevaluate all
        computeBluetoothState().let { if (it != bluetoothState.value) bluetoothState.postValue(it) }
        computeNfcState().let { if (it != nfcIndicator.value) nfcIndicator.postValue(it) }
        // The indicators without observers are posted unconditionally.
        bleIndicator.postValue(computeBleIndicatorState())
        locationIndicator.postValue(computeLocationIndicatorState())

        return mutableListOf<Message>().apply {
            // Each when below matches a branch whose check reports OFF. Branches are tried in
            // order and the first match wins, so each block adds at most one message and the list
            // holds at most two. NOT_SUPPORTED never matches, so unsupported hardware yields no
            // message.
            val requiredState = IndicatorState.OFF

            //Sign-in
            when (requiredState) {
                // Example: a signed-in user awaiting manual approval, with that warning not
                // closed, gets ON here and OFF at the approval check. Only
                // userNotApprovedErrorMessage is added, and the license plate and network checks
                // are not evaluated.
                computeSignInState() -> userNotSignedInErrorMessage
                computeUserApprovalState() -> userNotApprovedErrorMessage
                computeLicensePlateState() -> licensePlateErrorMessage
                computeDeviceState() -> networkErrorMessage
                else -> null
            }?.let { add(it) }

            // Order sets priority: Bluetooth off beats NFC off, which beats GPS off, which beats
            // missing BLE permissions.
            when (requiredState) {
                // Bluetooth support
                computeBluetoothState() -> when {
                    // Bluetooth is off and the Android 12 permissions are missing too, so the
                    // message offers both the permission request and Bluetooth settings.
                    isBluetoothPermissionMissing() -> bleAndBleConnectPermissionErrorMessage
                    // A Bluetooth state of OFF means BLE access is enabled and supported. The BLE
                    // indicator here then reflects only location permissions, and OFF adds the
                    // location permission action.
                    computeBleIndicatorState() == requiredState -> bleAndLocationPermissionErrorMessage
                    else -> bleErrorMessage
                }
                // NFC support
                computeNfcState() -> nfcErrorMessage
                // Location support
                computeLocationServiceState() -> locationErrorMessage
                // BLE check, once bluetooth needs to be ON, BLE will account for permissions
                computeBleIndicatorState() -> when {
                    // Reached only with Bluetooth on, because the BLE indicator cannot be OFF when
                    // Bluetooth is unsupported. A missing Bluetooth permission wins over a missing
                    // location permission, in the same order as computeBleIndicatorState.
                    isBluetoothPermissionMissing() -> bleConnectPermissionErrorMessage
                    else -> locationPermissionErrorMessage
                }
                else -> null
            }?.let { this@apply.add(it) }
        }
    }

    /**
     * Persists the closed flag and refetches so the warning disappears at once; nothing in this
     * class resets the flag.
     */
    private fun dismissWarning(key: PreferenceKey) {
        preferenceRepository.setPreference(key, true)
        autoFetch()
    }

    private fun isWarningClosed(key: PreferenceKey) = preferenceRepository.getPreference(key)

    /**
     * Null while the signed-in user entity or its permissions are not loaded; the checks above
     * then treat the user as having no special provider.
     */
    private fun getCardProvider(): CardProvider? = signedInUserRepository.liveEntity.value?.permissions?.getCardProvider()

    /**
     * nfcSupported is fixed at construction; a null value does not count as unsupported and falls
     * through to the enabled check.
     */
    private fun computeNfcState(): IndicatorState = when {
        nfcSupported.value == false -> IndicatorState.NOT_SUPPORTED
        NfcSupportHelper.isNfcEnabled(AppContextHolder.getContext()) -> IndicatorState.ON
        else -> IndicatorState.OFF
    }

    /**
     * Uses the same location rules as the last two branches of computeBleIndicatorState, without
     * the Bluetooth permission check. Foreground location is checked only when background location
     * is not required, because the background permission is checked instead.
     */
    private fun computeLocationIndicatorState(): IndicatorState = when {
        computeBluetoothState() == IndicatorState.NOT_SUPPORTED -> IndicatorState.NOT_SUPPORTED
        !isBackgroundLocationRequired() && isLocationPermissionRequired() && !hasLocationPermission(AppContextHolder.getContext()) -> IndicatorState.OFF
        isBackgroundLocationRequired() && !hasPermission(AppContextHolder.getContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> IndicatorState.OFF
        else -> IndicatorState.ON
    }

    /**
     * The GPS provider is checked only when location permission is required; otherwise location
     * services count as ON.
     */
    private fun computeLocationServiceState(): IndicatorState = when {
        computeBluetoothState() == IndicatorState.NOT_SUPPORTED -> IndicatorState.NOT_SUPPORTED
        isLocationPermissionRequired() -> {
            (AppContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager).let { enabled -> if (enabled.isProviderEnabled(LocationManager.GPS_PROVIDER)) IndicatorState.ON else IndicatorState.OFF }
        }
        else -> IndicatorState.ON
    }

    /**
     * Example: BLE preference on, API 30, Bluetooth on, fine location granted but background
     * location not. Background location is required there, so the fourth branch gives OFF.
     */
    private fun computeBleIndicatorState(): IndicatorState = when {
        computeBluetoothState() == IndicatorState.NOT_SUPPORTED -> IndicatorState.NOT_SUPPORTED
        isBluetoothPermissionMissing() -> IndicatorState.OFF
        !isBackgroundLocationRequired() && isLocationPermissionRequired() && !hasLocationPermission(AppContextHolder.getContext()) -> IndicatorState.OFF
        isBackgroundLocationRequired() && !hasPermission(AppContextHolder.getContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> IndicatorState.OFF
        else -> IndicatorState.ON
    }

    /**
     * From API 29 only fine location counts; earlier, either coarse or fine is enough.
     */
    private fun hasLocationPermission(context: Context): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    } else {
        hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) or hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Has an effect only once registered for these actions. Bluetooth and NFC changes are posted
     * unconditionally, so each broadcast reaches the observers above, which log and call
     * autoFetch. Network changes call autoFetch directly, and other actions are ignored.
     */
    val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    bluetoothState.postValue(computeBluetoothState())
                }

                WifiManager.NETWORK_STATE_CHANGED_ACTION, ConnectivityManager.CONNECTIVITY_ACTION -> {
                    autoFetch()
                }

                NfcAdapter.ACTION_ADAPTER_STATE_CHANGED -> {
                    nfcIndicator.postValue(computeNfcState())
                }
            }
        }
    }

    /**
     * OFF here selects networkErrorMessage, the last and lowest-priority check in the first group.
     */
    private fun computeDeviceState(): IndicatorState = if (isNetworkAvailable()) IndicatorState.ON else IndicatorState.OFF

    /**
     * Disabled BLE access and missing BLE hardware both give NOT_SUPPORTED. That suppresses every
     * Bluetooth, BLE and location message and makes the BLE and location indicators NOT_SUPPORTED.
     */
    private fun computeBluetoothState(): IndicatorState = when {
        !isBleAccessEnabled() -> IndicatorState.NOT_SUPPORTED
        !BleSupportHelper.supportsBle(AppContextHolder.getContext()) -> IndicatorState.NOT_SUPPORTED
        isBluetoothEnabled(AppContextHolder.getContext()) -> IndicatorState.ON
        else -> IndicatorState.OFF
    }

    /**
     * A parking list that is not loaded yet (null) maps to Int.MAX_VALUE, so it never counts as
     * empty; only a loaded empty list can warn.
     */
    private fun computeLicensePlateState(): IndicatorState = when {
        // warn only when parking is enabled, the user has app and parking access, no license plates are loaded and the warning was not closed
        settingsRepository.liveEntity.value?.parkingEnabled == true && signedInUserRepository.liveEntity.value?.permissions?.appAccess == true && signedInUserRepository.liveEntity.value?.permissions?.appParkingAccessEnable == true && (parkingRepository.listData.value?.size
            ?: Int.MAX_VALUE) == 0 && !isWarningClosed(PreferenceKey.CLOSED_LICENSE_PLATE_WARNING) -> IndicatorState.OFF
        else -> IndicatorState.ON
    }

    private fun computeUserApprovalState(): IndicatorState = when {
        // Stays OFF while manual verification is pending, until the user closes the warning.
        preferenceRepository.requireAppState().authState == AuthState.MANUAL_VERIFICATION_WAITING && !isWarningClosed(PreferenceKey.CLOSED_USER_NOT_APPROVED_WARNING) -> IndicatorState.OFF
        else -> IndicatorState.ON
    }

    private fun computeSignInState(): IndicatorState = when {
        // A signed-out user gets OFF here, so the sign-in warning takes the first group ahead of
        // every other account check.
        preferenceRepository.requireAppState().authState.isSignedIn().not() -> IndicatorState.OFF
        else -> IndicatorState.ON
    }

    /**
     * A missing adapter and a SecurityException both report disabled, so computeBluetoothState
     * gives OFF and a Bluetooth message may show.
     */
    private fun isBluetoothEnabled(context: Context): Boolean = try {
        val bluetoothManager: BluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter: BluetoothAdapter? = bluetoothManager.adapter

        bluetoothAdapter != null && bluetoothAdapter.isEnabled
    } catch (e: SecurityException) {
        e.printStackTrace()
        false // missing Bluetooth permission
    }

    /**
     * These getters expose the mutable LiveData itself, so outside code can post values that reach
     * the observers registered above.
     */
    val bluetoothStateLiveData: MutableLiveData<IndicatorState> get() = bluetoothState

    val bleIndicatorLiveData: MutableLiveData<IndicatorState> get() = bleIndicator

    val locationIndicatorLiveData: MutableLiveData<IndicatorState> get() = locationIndicator

    val nfcIndicatorLiveData: MutableLiveData<IndicatorState> get() = nfcIndicator

    val nfcSupportedLiveData: MutableLiveData<Boolean> get() = nfcSupported

    // OS Settings
    private fun openLocationSettings() = with(AppContextHolder.getContext()) { startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }) }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a context that is not an
     * Activity.
     */
    private fun openWifiSettings() = with(AppContextHolder.getContext()) { startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }) }

    /**
     * This opener and openNfcSettings are public, unlike the location and Wi-Fi ones, so code
     * outside the message actions can call them.
     */
    fun openBluetoothSettings() = with(AppContextHolder.getContext()) { startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }) }

    fun openNfcSettings() = with(AppContextHolder.getContext()) { startActivity(Intent(Settings.ACTION_NFC_SETTINGS).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }) }
}
