/*
 * Loads every lunch menu of the canteen given by canteenId in a single request and maps each JSON
 * menu to a LunchMenu, skipping menus the mapper returns null for.
 */
package com.mitanix.component_canteen.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_canteen.data.api.CanteenApi
import com.mitanix.component_canteen.data.json.entity.LunchMenuJson
import com.mitanix.component_canteen.domain.entity.LunchMenu
import app.canteen.LunchMenuMapper
import org.koin.core.component.inject

internal class CanteenLunchMenuListRepository(
        private val canteenId: Long
) : BaseFetchMemoryListRepository<LunchMenu, LunchMenuJson>(LunchMenuMapper) {


    private val canteenApi: CanteenApi by inject()

    override val pageSize: Int? = 5


    override fun fetchEntities(): List<LunchMenu>? {
        var menus: List<LunchMenu>? = null

        canteenApi.getCanteenLunchMenu(canteenId).executeForBody { response ->
            menus = response.lunch_menus.mapNotNull { mapToEntity(it) }
        }

        // menus stays null when the response body callback does not run, so the caller gets null
        // rather than an empty list.
        return menus
    }


}
