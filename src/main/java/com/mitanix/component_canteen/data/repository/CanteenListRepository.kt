package com.mitanix.component_canteen.data.repository

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeWithCallback
import com.mitanix.component_canteen.data.api.CanteenApi
import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.mitanix.component_canteen.domain.entity.Canteen
import app.canteen.CanteenMapper
import org.koin.core.component.inject

internal class CanteenListRepository : BaseLazyFetchMemoryListRepository<Canteen, CanteenJson>(CanteenMapper) {


    private val canteenApi: CanteenApi by inject()

    /**
     * Used both for the first page and for every later fetchMore request.
     */
    private val pageSize = 5


    override fun fetch(): List<Canteen>? {
        // Remains null if the callback never assigns it.
        var canteens: List<Canteen>? = null

        val listCall = canteenApi.getCanteenList(end = getPageSize())

        // A missing paging block counts as the last page, so setRefreshing receives true.
        listCall.executeWithCallback { response ->
            setRefreshing(response.paging?.is_last ?: true)

            canteens = response.canteens.mapNotNull { mapToEntity(it) }
        }

        return canteens
    }

    override fun fetchMore(): List<Canteen>? {
        var canteens: List<Canteen>? = null

        // start is the number of entities already held, so the next request begins after them.
        val listCall = canteenApi.getCanteenList(start = entityCount, end = getPageSize())

        listCall.executeWithCallback { response ->
            setRefreshing(response.paging?.is_last ?: true)

            canteens = response.canteens.mapNotNull { mapToEntity(it) }
        }

        return canteens
    }

    override fun getPageSize(): Int? {
        return pageSize
    }


}
