/*
 * Sends an edit for an existing invitation and reports the outcome through a callback and
 * analytics. The lambda behind resultHandler turns the Input's dates into ISO strings, maps the
 * guests to JSON and builds an EditInviteRequestJson. It then calls editInvite with the invitation
 * id. executeWithCallbacks routes each outcome to one EditInviteResult and one analytics result
 * type.
 */
package com.mitanix.feature_invite.domain.usecase

import com.mitanix.base.device.extension.toIsoDateTime
import com.mitanix.base.domain.ApiError
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_invite.data.api.InviteApi
import com.mitanix.component_invite.data.json.request.EditInviteRequestJson
import invite.Guest
import mapper.GuestJsonMapper
import org.joda.time.DateTime
import org.koin.core.component.inject
import retrofit2.Response

class EditInviteUseCase : BaseSwpSingleUseCase<EditInviteUseCase.Input, EditInviteUseCase.EditInviteResult>() {

    override val eventName: String = "ContentEvents"
    override var action: String? = "InviteTap"

    private val inviteApiLazy: Lazy<InviteApi> = inject<InviteApi>()

    @Suppress("UNUSED_PARAMETER")
    private val bodyAction: (Input, ((EditInviteResult) -> Unit)?) -> Unit = { input: Input, onResult: ((EditInviteResult) -> Unit)? ->

        with(input) {

            val dateTimeFrom = this.dateFrom.toIsoDateTime()
            val dateTimeTo = this.dateTo.toIsoDateTime()
            // every guest takes over the invite's trusted flag before being mapped
            val jsonGuests = this.guests.map { GuestJsonMapper.toJson(it.apply { this.trusted = input.trusted }) }
            val request = EditInviteRequestJson(
                    dateTimeFrom,
                    dateTimeTo,
                    jsonGuests,
                    this.language.languageName,
                    this.receptionUuid,
                    allowParking
            )
            // The InviteApi comes from Koin lazily, so it is resolved on the first edit and reused
            // after that.
            val actionApi = resolveInviteApi().editInvite(
                    this.invitationId,
                    request
            )

            // On success the response body is ignored, and Success carries the request that was
            // sent. Both an API error and a transport failure are logged as ERROR_NETWORK. The
            // callback is optional, so a null onResult still records analytics.
            actionApi.executeWithCallbacks(
                    onSuccess = { response: Response<Void> ->
                        sendAnalytics(ActionResultType.SUCCESS)
                        onResult?.invoke(EditInviteResult.Success(request))
                    },
                    onError = { apiError: ApiError ->
                        sendAnalytics(ActionResultType.ERROR_NETWORK)
                        onResult?.invoke(
                                EditInviteResult.Error(
                                        Exception(
                                                apiError.user_message
                                        )
                                )
                        )
                    },
                    onFailure = {
                        sendAnalytics(ActionResultType.ERROR_NETWORK)
                        onResult?.invoke(EditInviteResult.ConnectionFailed())
                    }
            )
        }
    }

    /**
     * The getter returns the same lambda each time, so every run of the use case goes through
     * bodyAction.
     */
    override val resultHandler: (Input, ((EditInviteResult) -> Unit)?) -> Unit
        get() = bodyAction

    private fun resolveInviteApi(): InviteApi = inviteApiLazy.value

    /**
     * DEFAULT has a null languageName, which puts a null language into the request. EN sends "en".
     */
    enum class InvitationSupportedLanguages(val languageName: String? = null) {
        DEFAULT,
        EN("en")
    }

    data class Input(
            var invitationId: Long,
            var dateFrom: DateTime,
            var dateTo: DateTime,
            var guests: List<Guest>,
            var language: InvitationSupportedLanguages,
            var trusted: Boolean,
            var allowParking: Boolean,
            var receptionUuid: String?
    )

    sealed class EditInviteResult {
        data class Success(val inviteRequest: EditInviteRequestJson) : EditInviteResult()
        /**
         * Carries no data, since a Nothing? parameter can only be null.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : EditInviteResult()
        data class Error(val exception: Exception) : EditInviteResult()
    }
}
