/*
 * Sends a create-invite request built from Input and reports the outcome both to analytics and to
 * an optional callback. Success returns the request that was sent, a server error wraps its user
 * message in an Exception, and a connection failure yields ConnectionFailed.
 */
package com.mitanix.feature_invite.domain.usecase

import com.mitanix.base.device.extension.toIsoDateTime
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_invite.data.api.InviteApi
import com.mitanix.component_invite.data.json.request.CreateInviteRequestJson
import invite.Guest
import mapper.GuestJsonMapper
import org.joda.time.DateTime
import org.koin.core.component.inject

class CreateInviteUseCase : BaseSwpSingleUseCase<CreateInviteUseCase.Input, CreateInviteUseCase.Result>() {

    override val eventName: String
        get() = "ContentEvents"

    override val action: String
        get() = "InviteTap"

    /**
     * Resolved lazily through Koin on first access, which happens inside resultHandler.
     */
    private val api: InviteApi by inject()

    /**
     * Setting trusted writes to the caller's Guest objects before mapping, so they keep the new
     * flag. Server errors and connection failures both log ERROR_NETWORK, and analytics are sent
     * even when onResult is null.
     */
    override val resultHandler: (Input, ((Result) -> Unit)?) -> Unit = { input, onResult ->
            val convertedFrom = input.dateFrom.toIsoDateTime()
            val convertedTo = input.dateTo.toIsoDateTime()

            val request = CreateInviteRequestJson(
                convertedFrom,
                convertedTo,
                input.guests.map { GuestJsonMapper.asJson(it.apply { trusted = input.trusted }) },
                input.language.languageName,
                input.receptionUuid,
                input.allowParking
            )

            api.createInvite(request).executeWithCallbacks(
                onSuccess = {
                    sendAnalytics(ActionResultType.SUCCESS)
                    onResult?.invoke(Result.Success(request))
                },
                onError = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK)
                    onResult?.invoke(Result.Error(java.lang.Exception(it.user_message)))
                },
                onFailure = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK)
                    onResult?.invoke(Result.ConnectionFailed())
                })
        }

    data class Input(
        val dateFrom: DateTime,
        val dateTo: DateTime,
        val guests: List<Guest>,
        val language: InvitationSupportedLanguages,
        val trusted: Boolean,
        val allowParking: Boolean,
        val receptionUuid: String?
    )

    /**
     * DEFAULT leaves languageName null, so the request passes null as the language, while EN sends
     * "en".
     */
    enum class InvitationSupportedLanguages(val languageName: String? = null) {
        DEFAULT, EN(languageName = "en")
    }

    sealed class Result {
        /**
         * A data class needs at least one constructor property, and a Nothing? value can only be
         * null, so this one carries no data.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
        data class Success(val inviteRequest: CreateInviteRequestJson) : Result()
        data class Error(val exception: Exception) : Result()
    }

}
