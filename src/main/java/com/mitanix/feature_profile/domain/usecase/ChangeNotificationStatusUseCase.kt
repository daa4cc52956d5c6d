/*
 * Sends the enabled flag for one notification of one user to ProfileApi and reports the outcome
 * through an optional callback. resultHandler passes the API call to executeWithCallbacks and maps
 * its three outcomes onto Result: Success, Error wrapping user_message in an Exception, or
 * ConnectionFailed.
 */
package com.mitanix.feature_profile.domain.usecase

import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.feature_profile.data.ProfileApi
import com.mitanix.feature_profile.data.json.request.EnableNotificationRequestJson
import org.koin.core.component.inject

class ChangeNotificationStatusUseCase : BaseSingleUseCase<ChangeNotificationStatusUseCase.Input, ChangeNotificationStatusUseCase.Result>() {

    private val profileApi by inject<ProfileApi>()

    /**
     * With a null callback, the request is still passed to executeWithCallbacks, but no Result is
     * delivered, because each branch uses ?.invoke.
     */
    override val resultHandler: (input: Input, result: ((result: Result) -> Unit)?) -> Unit = { input, result ->
        executeWithCallbacks(profileApi.enableNotificationPermissions(input.userUuid,
            input.notificationUuid,
            EnableNotificationRequestJson(input.enabled)), onSuccess = { result?.invoke(Result.Success()) },

            onError = { result?.invoke(Result.Error(Exception(it.user_message))) },

            onFailure = { result?.invoke(Result.ConnectionFailed()) })
    }

    /**
     * enabled is passed unchanged into EnableNotificationRequestJson.
     */
    data class Input(
        val userUuid: String,
        val notificationUuid: String,
        val enabled: Boolean
    )

    /**
     * Success and ConnectionFailed can only hold null, so all instances of either one compare
     * equal.
     */
    sealed class Result {
        data class Success(val nothing: Nothing? = null) : Result()
        data class Error(val exception: Exception) : Result()
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
    }
}
