/*
 * Handles the choice to skip signing in by resetting the stored authentication state, then
 * reporting success. The input is always null and ignored, and every call ends in Success.
 */
package com.mitanix.feature_auth.domain.usecase

import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import org.koin.core.component.inject

class ContinueAnonymouslyUseCase: BaseSwpSingleUseCase<Nothing?,
        ContinueAnonymouslyUseCase.ContinueAnonymouslyResult>() {
    sealed class ContinueAnonymouslyResult {
        data class Success(val nothing: Nothing? = null): ContinueAnonymouslyResult()

    }
    override val eventName: String = "SignupEvents"
    override var action: String = "NotNowHit"
    /**
     * The repository is resolved through Koin when it is first used, not when the use case is
     * built.
     */
    private val repository: AppStateRepository by inject()

    override val resultHandler: (Nothing?, ((ContinueAnonymouslyResult) -> Unit)?) -> Unit = {
        _, completion ->

        repository.saveEntity(repository.requireAppState().copy(authState = AuthState.DEFAULT))
        sendAnalytics(ActionResultType.SUCCESS)
        completion?.invoke(ContinueAnonymouslyResult.Success())
    }
}
