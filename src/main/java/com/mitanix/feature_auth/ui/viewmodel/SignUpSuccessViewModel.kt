/*
 * Backs the confirmation shown after sign-up, refreshing settings each time the screen resumes and
 * showing progress while they are fetched; continuing opens the home screen.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.component_settings.data.repository.SettingsRepository
import privacy.PrivacyPolicyNavigator
import org.koin.core.component.inject

class SignUpSuccessViewModel : BaseFragmentViewModel() {

    // region Koin bindings

    private val navigator: PrivacyPolicyNavigator by inject()
    private val settingsRepository by inject<SettingsRepository>()

    // endregion

    // region Lifecycle

    init {
        observeProgress(settingsRepository.fetching)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs after the base resume handling, so the fetch repeats whenever the screen returns to
        // the foreground.
        settingsRepository.autoFetch()
    }

    // endregion

    fun onContinueClicked() = navigator.openHome()
}
