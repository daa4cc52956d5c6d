/*
 * Deletes an invitation by id through InviteApi and reports the outcome as a Result. The base
 * class runs resultHandler, whose three callbacks each send analytics tagged with the invitation
 * id and then pass Success, Error or ConnectionFailed to the optional onResult.
 */
package com.mitanix.component_invite.domain.usecase

import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_invite.data.api.InviteApi
import org.koin.core.component.inject

class DeleteInvitationUseCase : BaseSwpSingleUseCase<DeleteInvitationUseCase.Input, DeleteInvitationUseCase.Result>() {

    /**
     * Koin's inject() resolves this lazily on first access, so InviteApi must be registered before
     * the handler first runs.
     */
    private val inviteApi: InviteApi by inject()

    override val eventName: String? = null
    override val action: String? = null

    /**
     * When onResult is null, the call and analytics still run but nothing is delivered. Both error
     * paths report ERROR_NETWORK, so only the Result subtype tells them apart.
     */
    override val resultHandler: (Input, ((Result) -> Unit)?) -> Unit = { input, onResult ->
        inviteApi.deleteInvite(input.invitationId).executeWithCallbacks(
            onSuccess = {
                sendAnalytics(ActionResultType.SUCCESS, input.invitationId.toString())
                onResult?.invoke(Result.Success())
            },
            onError = { error ->
                sendAnalytics(ActionResultType.ERROR_NETWORK, input.invitationId.toString())
                onResult?.invoke(Result.Error(Exception(error.user_message)))
            },
            onFailure = {
                sendAnalytics(ActionResultType.ERROR_NETWORK, input.invitationId.toString())
                onResult?.invoke(Result.ConnectionFailed())
            }
        )
    }

    data class Input(
        val invitationId: Long
    )

    sealed class Result {
        /**
         * The Nothing? field can only ever be null; it exists because a data class needs a
         * constructor parameter.
         */
        data class Success(val nothing: Nothing? = null): Result()
        data class Error(val exception: Exception): Result()
        data class ConnectionFailed(val nothing: Nothing? = null): Result()
    }

}
