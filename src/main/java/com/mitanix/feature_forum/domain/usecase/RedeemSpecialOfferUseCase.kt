/*
 * Redeems a special offer by item id through the injected API, then maps each outcome to a sealed
 * Result and sends analytics tagged with that id.
 */
package com.mitanix.feature_forum.domain.usecase

import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_forum.data.api.SpecialOfferApi
import org.koin.core.component.inject

class RedeemSpecialOfferUseCase : BaseSwpSingleUseCase<RedeemSpecialOfferUseCase.Input, RedeemSpecialOfferUseCase.Result>() {

    override val eventName: String = "ContentEvents"
    override var action: String = "SpecialOfferRedeemed"
    override var context: String = "offer"

    private val api: SpecialOfferApi by inject()

    data class Input(val itemId: Long)

    sealed class Result {
        // The always-null Nothing? field exists only because a data class needs at least one
        // constructor property.
        data class Success(val nothing: Nothing? = null) : Result()
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
        // The Exception is rebuilt from the error payload's string form.
        data class Error(val exception: Exception) : Result()
    }

    /**
     * onError and onFailure both log ERROR_NETWORK and differ only in the Result they deliver.
     * With a null onResult, only analytics is sent.
     */
    override val resultHandler: (
        input: Input,
        onResult: ((Result) -> Unit)?
    ) -> Unit = { input, onResult ->
        api.redeem(input.itemId).executeWithCallbacks(onSuccess = {
            sendAnalytics(ActionResultType.SUCCESS, input.itemId.toString())
            onResult?.invoke(Result.Success())
        }, onError = {
            sendAnalytics(ActionResultType.ERROR_NETWORK,input.itemId.toString())

            onResult?.invoke(Result.Error(Exception(it.toString())))
        }, onFailure = {
            sendAnalytics(ActionResultType.ERROR_NETWORK,input.itemId.toString())

            onResult?.invoke(Result.ConnectionFailed())
        })
    }
}
