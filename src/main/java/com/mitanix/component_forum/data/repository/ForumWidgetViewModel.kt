/*
 * Exposes two pieces of state to the forum widget: the settings repository's live settings and a
 * signed-in flag taken from the app state repository; it has no title.
 */
package com.mitanix.component_forum.data.repository

import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import org.koin.core.component.inject

class ForumWidgetViewModel : BaseSwpFragmentViewModel() {

    override val title: String? = null
    private val settingsRepository by inject<SettingsRepository>()
    private val appStateRepository by inject<AppStateRepository>()

    /**
     * Read once, at construction, from settingsRepository.liveEntity.
     */
    internal val settingsLiveData: MutableLiveData<Settings> = settingsRepository.liveEntity
    /**
     * Read again on every access; it is false while the app state has no value or no authState.
     */
    val isSignedIn get() = appStateRepository.liveEntity.value?.authState?.isSignedIn ?: false
}
