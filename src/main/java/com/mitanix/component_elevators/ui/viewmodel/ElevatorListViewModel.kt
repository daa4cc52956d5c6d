/*
 * Backs the elevator list screen. It keeps indicator states for Bluetooth and location permission,
 * keeps a stored enabled flag, and passes elevator calls to CallElevatorUseCase with
 * CallResultHandler as the callback. bleState is filled by refresh or by bluetoothReceiver, and
 * locationState is rechecked when preferenceChanges reports the fine-location permission. onCreate
 * attaches these observers to the lifecycle owner and onDestroy detaches them, so the two calls
 * must come in pairs.
 */
package com.mitanix.component_elevators.ui.viewmodel

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.events.UpdateListener
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import com.mitanix.component_elevators.domain.usecase.CallElevatorUseCase
import com.mitanix.component_elevators.ui.viewmodel.ElevatorListViewModel.IndicatorState.NOT_SUPPORTED
import com.mitanix.component_elevators.ui.viewmodel.ElevatorListViewModel.IndicatorState.OFF
import com.mitanix.component_elevators.ui.viewmodel.ElevatorListViewModel.IndicatorState.ON
import com.mitanix.base.domain.AppContextHolder
import org.koin.core.component.inject
import ui.extensions.hasPermission

class ElevatorListViewModel : BaseElevatorViewModel() {
    enum class IndicatorState {
        ON,
        OFF, NOT_SUPPORTED
    }

    private val preferences: AppStateRepository by inject()
    private val bleManager: UpdateListener by inject()
    private val callUseCase: CallElevatorUseCase by inject()

    /**
     * Holds no value until refresh or bluetoothReceiver posts one.
     */
    val bleState = MutableLiveData<IndicatorState>()
    /**
     * Computed once at construction: ON when either coarse or fine location is granted, otherwise
     * OFF.
     */
    val locationState = MutableLiveData<IndicatorState>(
        if (hasLocationPermission(AppContextHolder.getContext())) ON else OFF
    )
    val liveStatus = repository.indicatorState

    /**
     * observeForever keeps the mediator active from construction, so the sources added in onCreate
     * are observed without any lifecycle owner.
     */
    private val indicatorMediator = MediatorLiveData<Boolean?>().apply {
        observeForever { onEnabledChanged(it) }
    }

    /**
     * The view registers this receiver; it reacts only to Bluetooth adapter state changes and
     * ignores a null intent.
     */
    val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED == intent?.action) {
                updateBleState(context)
            }
        }
    }

    /**
     * Seeded from the stored ELEVATORS_ENABLED preference; later changes come only through
     * setElevatorsEnabled.
     */
    val enabledState = MutableLiveData(preferences.getPreference(PreferenceKey.ELEVATORS_ENABLED))

    fun callElevator(sourceFloor: ElevatorFloor, destinationFloor: ElevatorFloor) {
        callUseCase.launch(CallElevatorUseCase.Input(sourceFloor, destinationFloor), CallResultHandler)
    }

    fun setElevatorsEnabled(enabled: Boolean) {
        preferences.setPreference(PreferenceKey.ELEVATORS_ENABLED, enabled)
        // The preference is stored first, and postValue lets this be called from any thread.
        enabledState.postValue(enabled)
    }

    /**
     * Re-reads the adapter state, and the repository reloads only if its data has expired.
     */
    fun refresh(context: Context) {
        updateBleState(context)
        repository.refreshIfExpired()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        preferences.preferenceChanges.observe(owner) {
            onPermissionResult(this, it)
        }
        // onDestroy must remove these sources before onCreate adds them again, because
        // MediatorLiveData rejects a source that was already added with a different observer.
        indicatorMediator.addSource(bleState) {
            onBleStateChanged(this, it)
        }
        indicatorMediator.addSource(locationState) {
            onLocationStateChanged(this, it)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        preferences.preferenceChanges.removeObservers(owner)
        indicatorMediator.removeSource(bleState)
        indicatorMediator.removeSource(locationState)
    }

    private fun onStateChanged() {
    }

    private fun updateBleState(context: Context) {
        // Support is checked before enabled, so a device without BLE always reports NOT_SUPPORTED.
        val bleState = when {
            !BleSupportHelper.supportsBle(context) -> NOT_SUPPORTED
            BleSupportHelper.isBleEnabled(context) -> ON
            else -> OFF
        }
        this.bleState.postValue(bleState)
    }

    private fun hasLocationPermission(context: Context): Boolean {
        // The non-short-circuit or runs both checks; either permission alone is enough for ON.
        return context.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) or
                context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun onPermissionResult(model: ElevatorListViewModel, pair: Pair<String, Boolean>) {
        // Only changes keyed by fine location trigger a recheck, yet the recheck still accepts
        // coarse permission alone.
        if (pair.first == Manifest.permission.ACCESS_FINE_LOCATION) {
            val context = AppContextHolder.getContext()
            val locationState = if (model.hasLocationPermission(context)) ON else OFF
            model.locationState.postValue(locationState)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onBleStateChanged(model: ElevatorListViewModel, it: IndicatorState) {
        model.onStateChanged()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLocationStateChanged(model: ElevatorListViewModel, it: IndicatorState) {
        model.onStateChanged()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onEnabledChanged(it: Boolean?) {
    }

    /**
     * Hands off to the injected UpdateListener's onUpdate.
     */
    fun startBleAction() {
        bleManager.onUpdate()
    }
}
