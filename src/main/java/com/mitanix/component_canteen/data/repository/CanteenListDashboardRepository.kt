/*
 * Loads the dashboard canteen list through the injected API and maps each JSON canteen to a domain
 * entity, tagging the request with the signed-in user's UUID. When filterEmptyMenus is set, only
 * canteens with at least one lunch menu for today or one permanent menu are returned.
 */
package com.mitanix.component_canteen.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_canteen.data.api.CanteenApi
import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.mitanix.component_canteen.domain.entity.Canteen
import app.canteen.CanteenMapper
import org.koin.core.component.inject

internal class CanteenListDashboardRepository(
        private val filterEmptyMenus: Boolean
) : BaseFetchMemoryListRepository<Canteen, CanteenJson>(CanteenMapper) {


    private val canteenApi: CanteenApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()


    override fun fetchEntities(): List<Canteen>? {
        var feedCanteens: List<Canteen>? = null

        // With filtering on, the request sets withMenus = true; otherwise the parameter is sent as
        // null, not false.
        val listCall = canteenApi.getDashboardCanteenList(withMenus = if (filterEmptyMenus) true else null)

        // feedCanteens stays null if the body callback does not run, and a null list skips the
        // filter step unchanged; canteens the mapper returns null for are dropped.
        listCall.executeForBody(signedInUserRepository.getCurrentUserUuid()) { canteenListResponse ->
            feedCanteens = canteenListResponse.canteens.mapNotNull { mapToEntity(it) }
        }

        // Both menu lists are checked for every canteen
        return if (!filterEmptyMenus) feedCanteens else feedCanteens?.filter {
            // One non-empty list is enough to keep a canteen; it is removed only when both lists
            // are null or empty.
            !it.todayLunchMenus.isNullOrEmpty() or !it.permanentMenus.isNullOrEmpty()
        }
    }


}
