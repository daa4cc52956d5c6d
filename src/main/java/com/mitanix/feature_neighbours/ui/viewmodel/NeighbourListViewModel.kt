package com.mitanix.feature_neighbours.ui.viewmodel

import android.os.Bundle
import app.listener.ResultCallback
import carddetails.AccessCardDetails
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_neighbours.data.repository.NeighboursCompaniesListRepository
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class NeighbourListViewModel(val arguments: Bundle?) : BaseSwpListFragmentViewModel<NeighboursCompaniesListRepository>() {

    override fun getScreenName() = screenName
    /**
     * Falls back to 0 for a missing key or a missing bundle. The adapter and the list repository
     * both use this value.
     */
    val locationId: Long = this.arguments?.getLong("locationId") ?: 0L

    private val screenName = "ContentEvents"
    override fun getItemType() = itemType
    private val itemType = "neighbour"
    override fun getRefreshEvent() = refreshEvent
    private val refreshEvent = "RefreshSwiped"
    override fun getLoadMoreEvent() = loadMoreEvent
    private val loadMoreEvent = "MoreLoad"

    private val cardTapRepository: ResultCallback by inject()

    /**
     * Injected lazily with this location id and false as parameters.
     */
    override val listRepository: NeighboursCompaniesListRepository by inject { parametersOf(locationId, false) }

    /**
     * The tap is tracked before the callback runs. The callback receives the company id together
     * with this view model's location id.
     */
    fun onCardTap(company: Company, messageId: String?, position: Int, listExtras: AccessCardDetails.ListExtras?) {
        track(
            itemType = "neighbour",
            itemId = company.id.toString(),
            trackingAction = "CardTap"
        )

        cardTapRepository.onResult(
            company.id,
            locationId,
            messageId,
            position,
            listExtras
        )
    }
}
