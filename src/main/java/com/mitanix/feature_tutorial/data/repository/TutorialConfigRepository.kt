package com.mitanix.feature_tutorial.data.repository

import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.TutorialState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Whether the onboarding tutorial was gone through, kept in the persisted app state: the app
 * starts on the tutorial while it is DEFAULT and on sign-in once it is FINISHED.
 */
class TutorialConfigRepository : KoinComponent {

    private val appStateRepository: AppStateRepository by inject()

    val tutorialState: TutorialState
        get() = appStateRepository.requireAppState().tutorialState

    fun finishTutorial() {
        appStateRepository.saveEntity(
            appStateRepository.requireAppState().copy(tutorialState = TutorialState.FINISHED)
        )
    }
}
