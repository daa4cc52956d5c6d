/*
 * Fetches canteens page by page, five at a time: fetchEntities loads the first page, and fetchMore
 * asks for the next page starting at the number of entities already held. Both paths map JSON
 * canteens to entities and drop those the mapper returns null for. They also pass the response's
 * is_last paging flag to setRefreshing, treating missing paging data as the last page.
 */
package com.mitanix.component_canteen.data.repository

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_canteen.data.api.CanteenApi
import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.mitanix.component_canteen.domain.entity.Canteen
import app.canteen.CanteenMapper
import org.koin.core.component.inject

class CanteenListRepository : BaseLazyFetchMemoryListRepository<Canteen, CanteenJson>(CanteenMapper) {


    private val canteenApi: CanteenApi by inject()

    override val pageSize: Int? = 5


    override fun fetchEntities(): List<Canteen>? {
        var canteens: List<Canteen>? = null

        val listCall = canteenApi.getCanteenList(end = pageSize)

        listCall.executeForBody { response ->
            setRefreshing(response.paging?.is_last ?: true)

            canteens = response.canteens.mapNotNull { mapToEntity(it) }
        }

        return canteens
    }

    override fun fetchMore(): List<Canteen>? {
        var canteens: List<Canteen>? = null

        // Example: with 5 canteens already loaded, this requests start = 5 and end = 5.
        val listCall = canteenApi.getCanteenList(start = getEntityCount(), end = pageSize)

        listCall.executeForBody { response ->
            setRefreshing(response.paging?.is_last ?: true)

            canteens = response.canteens.mapNotNull { mapToEntity(it) }
        }

        return canteens
    }



}
