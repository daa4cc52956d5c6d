/*
 * Supplies the tutorial feature list from the settings and lets the user skip or finish the
 * tutorial. tutorialFeatures follows the repository's live entity, and when the list is present
 * but empty it finishes the tutorial at once. onCreate calls loadSettings to start the
 * repository's auto fetch. Finishing goes through the use case and notifies the feature service on
 * Success, while skipping calls the service directly.
 */
package com.mitanix.feature_tutorial.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.TutorialFeature
import com.mitanix.feature_tutorial.domain.FinishTutorialUseCase
import org.koin.core.component.inject
import service.FeatureService

@Suppress("unused")
class TutorialViewModel: BaseFragmentViewModel() {

    private val featureService: FeatureService by inject()
    private val finishTutorialUseCase: FinishTutorialUseCase by inject()
    private val settingsRepository: SettingsRepository by inject()

    val tutorialFeatures: LiveData<List<TutorialFeature>?> =
        settingsRepository.liveEntity.map {
            // also hands the list on unchanged; a null list does not finish the tutorial, only an
            // empty one does, and it does so each time an empty list is mapped.
            it?.modules?.tutorial?.tutorialFeatures.also { l ->
                // An empty feature list means there is nothing to show
                if (l?.isEmpty() == true) {
                    onClickFinishTutorial()
                }
            }
        }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        loadSettings()
    }

    /**
     * Skipping bypasses the finish use case entirely.
     */
    fun onSkipTutorial() = featureService.onTutorialSkipped()

    fun onClickFinishTutorial() {
        finishTutorialUseCase.launch(null) { result ->
            if (result is FinishTutorialUseCase.Outcome.Success) {
                featureService.onTutorialFinished()
            }
        }
    }

    /**
     * It is public, so a screen can trigger a new fetch after onCreate.
     */
    fun loadSettings() = settingsRepository.autoFetch()
}
