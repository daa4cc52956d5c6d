/*
 * Turns the tutorial features in the settings into icon entries and finishes the tutorial on
 * request. featureIconsData follows the settings repository's live entity through toFeatureIcons,
 * so it re-emits whenever the settings change. onCreate starts the repository's auto fetch so that
 * settings arrive. Finishing runs the use case and tells the feature service only when the outcome
 * is Success.
 */
package com.mitanix.feature_tutorial.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.component_settings.domain.entity.TutorialFeature
import com.mitanix.feature_tutorial.domain.FinishTutorialUseCase
import org.koin.core.component.inject
import service.FeatureService

@Suppress("unused")
class NewTutorialViewModel: BaseFragmentViewModel() {

    private val featureService: FeatureService by inject()
    private val finishTutorialUseCase: FinishTutorialUseCase by inject()
    private val settingsRepository: SettingsRepository by inject()

    val featureIcons = MutableLiveData<FeatureIcon>()
    /**
     * Emits null when the settings, modules, tutorial block or feature list is missing, and an
     * empty list when there are no features.
     */
    val featureIconsData: LiveData<List<FeatureIcon>?> =
        settingsRepository.liveEntity.map { it.toFeatureIcons() }

    /**
     * Positions start at 0, 0 and can be changed in place; as data class fields they also take
     * part in equals.
     */
    data class FeatureIcon(val tutorialFeature: TutorialFeature, var xPos: Float, var yPos: Float)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        settingsRepository.autoFetch()
    }

    fun onClickFinishTutorial() {
        // The use case gets null as its input, and any outcome other than Success is ignored.
        finishTutorialUseCase.launch(null) { result ->
            if (result is FinishTutorialUseCase.Outcome.Success) {
                featureService.onTutorialFinished()
            }
        }
    }

    private fun Settings?.toFeatureIcons(): List<FeatureIcon>? {
        return this?.modules?.tutorial?.tutorialFeatures?.map {
            FeatureIcon(it, 0f, 0f)
        }
    }
}
