/*
 * Asks the server to resend an invitation by id and reports the outcome as a Result. It follows
 * the same flow as the delete use case. Each InviteApi callback logs analytics keyed by the id and
 * then hands onResult one of three Result subtypes.
 */
package com.mitanix.component_invite.domain.usecase

import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_invite.data.api.InviteApi
import org.koin.core.component.inject

class ResendInvitationUseCase : BaseSwpSingleUseCase<ResendInvitationUseCase.Input, ResendInvitationUseCase.Result>() {

    /**
     * Resolved lazily by Koin, so the binding is first looked up when the handler first runs.
     */
    private val inviteApi: InviteApi by inject()

    override val eventName: String? = null
    override val action: String? = null

    /**
     * onError carries an error object whose user_message becomes the Exception message. onFailure
     * carries none and maps to ConnectionFailed, yet it is logged with the same ERROR_NETWORK
     * type.
     */
    override val resultHandler: (Input, ((Result) -> Unit)?) -> Unit = { input, onResult ->
        inviteApi.resendInvite(input.invitationId).executeWithCallbacks(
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
        data class Success(val nothing: Nothing? = null): Result()
        data class Error(val exception: Exception): Result()
        /**
         * Like Success, this always holds null and signals the outcome only by its type.
         */
        data class ConnectionFailed(val nothing: Nothing? = null): Result()
    }

}
