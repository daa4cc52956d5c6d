/*
 * Keeps a single canteen, chosen by id. A fetch calls the detail API and maps the JSON it returns
 * with the mapper handed to the base class. getItem instead answers from the canteen list
 * repository.
 */
package com.mitanix.feature_canteen.data

import app.canteen.CanteenMapper
import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_canteen.data.api.CanteenApi
import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.mitanix.component_canteen.data.repository.CanteenListRepository
import com.mitanix.component_canteen.domain.entity.Canteen
import org.koin.core.component.inject

class CanteenRepository(private val canteenId: Long) :
    BaseFetchMemoryRepository<Canteen, CanteenJson>(CanteenMapper) {

    private val canteenApi: CanteenApi by inject()

    private val canteenListRepository: CanteenListRepository by inject()

    /**
     * Looked up only once, at construction. It is null if the list is not loaded or has no
     * matching id.
     */
    private val canteen = canteenListRepository.listData.value?.find { it.id == canteenId }

    /**
     * Returns null unless executeForBody runs the block with a body.
     */
    override fun fetchEntity(): Canteen? {
        var entityToStore: Canteen? = null
        canteenApi.getCanteenDetail(canteenId).executeForBody {
            entityToStore = mapToEntity(it.canteen)
        }
        return entityToStore
    }

    override fun getItem(): Canteen? = canteen
}
