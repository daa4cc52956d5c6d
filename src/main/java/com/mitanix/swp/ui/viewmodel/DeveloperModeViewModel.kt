/*
 * Backs a screen of three boolean toggles kept in the app's preference store. Each toggle has a
 * LiveData seeded from the stored value at construction. Its setter writes the store first and
 * then posts the new value, so observers get it on the main thread after the store already holds
 * it. The screen can also reset the saved tutorial state, and it receives a data-less event when
 * the pseudo-ID switch is turned on.
 */
package com.mitanix.swp.ui.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mitanix.base.data.repository.SingleEventLiveData
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import org.koin.core.component.inject

class DeveloperModeViewModel() : BaseSwpFragmentViewModel() {

    /**
     * Declared before the LiveData fields because their initializers read it through the
     * preferences getter, so the delegate must already exist when they run.
     */
    private val preferencesRepository: AppStateRepository by inject()

    private val bleMobileAccessLive: MutableLiveData<Boolean> = MutableLiveData(
        preferences.getPreference(PreferenceKey.BLE_MOBILE_ACCESS_ENABLED)
    )
    private val userPseudoIdLive: MutableLiveData<Boolean> = MutableLiveData(
        preferences.getPreference(PreferenceKey.USER_PSEUDO_ID_ENABLED)
    )
    private val lunchMenusLive: MutableLiveData<Boolean> = MutableLiveData(
        preferences.getPreference(PreferenceKey.LUNCH_MENUS_ALWAYS_VISIBLE_ENABLED)
    )
    /**
     * Carries a bare Any() with no payload; observers react to its arrival alone.
     */
    private val eventLive: SingleEventLiveData<Any> = SingleEventLiveData()

    private val preferences: AppStateRepository
        get() = preferencesRepository

    // The base view model's title property, which this screen leaves unset.
    override var title: String? = null

    fun setUserPseudoIdEnabled(enabled: Boolean) {
        preferences.setPreference(PreferenceKey.USER_PSEUDO_ID_ENABLED, enabled)
        userPseudoIdLive.postValue(enabled)
    }

    fun setBleMobileAccessEnabled(enabled: Boolean) {
        preferences.setPreference(PreferenceKey.BLE_MOBILE_ACCESS_ENABLED, enabled)
        bleMobileAccessLive.postValue(enabled)
    }

    fun setLunchMenusAlwaysVisibleEnabled(enabled: Boolean) {
        preferences.setPreference(PreferenceKey.LUNCH_MENUS_ALWAYS_VISIBLE_ENABLED, enabled)
        lunchMenusLive.postValue(enabled)
    }

    fun getBleMobileAccess(): MutableLiveData<Boolean> {
        return bleMobileAccessLive
    }

    fun getLunchMenusAlwaysVisible(): MutableLiveData<Boolean> {
        return lunchMenusLive
    }

    fun getUserPseudoId(): MutableLiveData<Boolean> {
        return userPseudoIdLive
    }

    fun getEvent() = eventLive

    fun resetTutorial() {
        preferences.requireAppState().run {
            // Replaces the stored app state with a copy whose tutorial state is DEFAULT and whose
            // other fields are unchanged.
            preferences.saveEntity(this.copy(tutorialState = TutorialState.DEFAULT))
        }
    }

    // Turning the switch on only emits an event; turning it off disables the setting directly.
    fun onSwitchChanged(switch: View) {
        // The cast throws if the view passed in is not a SwitchMaterial.
        if ((switch as SwitchMaterial).isChecked) {
            eventLive.postValue(Any())
        } else {
            setUserPseudoIdEnabled(false)
        }
    }
}
