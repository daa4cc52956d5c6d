/*
 * Supplies the company list for one location and handles taps on its cards. locationId comes from
 * the arguments, defaulting to 0, and is both a repository injection parameter and part of every
 * tap result. A tap is first tracked as CardTap and then forwarded to the injected ResultCallback.
 */
package com.mitanix.feature_neighbours.ui.viewmodel

import android.os.Bundle
import app.listener.ResultCallback
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_neighbours.data.repository.NeighboursCompaniesListRepository
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class NeighbourListViewModel(val arguments: Bundle?) : BaseSwpListFragmentViewModel<NeighboursCompaniesListRepository>() {

    val locationId: Long = this.arguments?.getLong("locationId") ?: 0L

    override val screenName: String? = "ContentEvents"
    override val itemType: String? = "neighbour"
    override val refreshAction: String? = "RefreshSwiped"
    override val moreLoadAction: String? = "MoreLoad"

    private val cardTapRepository: ResultCallback by inject()

    /**
     * Injected lazily with locationId and false; locationId is declared above, so it is set before
     * this can be resolved.
     */
    override val repository: NeighboursCompaniesListRepository by inject { parametersOf(locationId, false) }

    fun onCardTap(company: Company, messageId: String?, position: Int, listExtras: FragmentNavigator.Extras?) {
        track(
            itemType = "neighbour",
            itemId = company.id.toString(),
            trackingAction = "CardTap"
        )

        // Forwards company id, location id, message id, position and extras; the injected callback
        // decides what the tap leads to.
        cardTapRepository.onResult(
            company.id,
            locationId,
            messageId,
            position,
            listExtras
        )
    }
}
