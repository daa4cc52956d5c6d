/*
 * Ends a market listing on the server by item id and reports one EndMarketResult through the
 * optional callback. A non-null response body has its forum_market mapped to a ForumItem for
 * Success, a null body or an error response becomes Error, and a connection failure becomes
 * ConnectionFailed.
 */
package com.mitanix.feature_forum.domain.usecase

import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.component_forum.data.api.MarketApi
import com.mitanix.component_forum.domain.entity.ForumItem
import forum.mapper.ForumItemMapper
import org.koin.core.component.inject

class EndMarketUseCase : BaseSingleUseCase<EndMarketUseCase.Input, EndMarketUseCase.EndMarketResult>() {

    override val resultHandler: (Input, ((EndMarketResult) -> Unit)?) -> Unit = { input, onResult ->
        marketApi.end(input.itemId).executeWithCallbacks(
            onSuccess = { result ->
                if (result.body() == null) onResult?.invoke(
                    EndMarketResult.Error(
                        Exception("body is null")
                    )
                )

                result.body()?.let { item ->
                    onResult?.invoke(EndMarketResult.Success(ForumItemMapper.mapMarket(item.forum_market)))
                }
            },
            onError = { onResult?.invoke(EndMarketResult.Error(Exception(it.toString()))) },
            onFailure = { onResult?.invoke(EndMarketResult.ConnectionFailed()) }
        )
    }

    /**
     * Koin resolves this on first read, which happens only when resultHandler runs, so declaring
     * it after the handler causes no problem.
     */
    private val marketApi: MarketApi by inject()

    data class Input(val itemId: Long)

    sealed class EndMarketResult {
        data class Success(val forumItem: ForumItem) : EndMarketResult()
        data class Error(val exception: Exception) : EndMarketResult()
        data class ConnectionFailed(val nothing: Void? = null) : EndMarketResult()
    }
}
