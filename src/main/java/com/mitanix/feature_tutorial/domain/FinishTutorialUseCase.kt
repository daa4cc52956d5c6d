/*
 * Records the onboarding tutorial as finished in the persisted app state and reports this to
 * analytics under TutorialEvents and FinishTutorial.
 */
package com.mitanix.feature_tutorial.domain

import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.feature_tutorial.data.repository.TutorialConfigRepository
import org.koin.core.component.inject

/**
 * Marks the onboarding tutorial as finished, so the next start goes to sign-in instead.
 */
class FinishTutorialUseCase : BaseSwpSingleUseCase<Nothing?, FinishTutorialUseCase.Outcome>() {

    override val eventName: String = "TutorialEvents"
    override val action: String = "FinishTutorial"

    private val tutorialConfigRepository: TutorialConfigRepository by inject()

    sealed class Outcome {
        object Success : Outcome()
    }

    /**
     * Saves first, then sends SUCCESS, then passes Success to the callback if one is given. The
     * input is ignored, and a failure while saving stops the later steps.
     */
    override val resultHandler: (Nothing?, ((Outcome) -> Unit)?) -> Unit = { _, onResult ->
        tutorialConfigRepository.finishTutorial()
        sendAnalytics(ActionResultType.SUCCESS)
        onResult?.invoke(Outcome.Success)
    }
}
