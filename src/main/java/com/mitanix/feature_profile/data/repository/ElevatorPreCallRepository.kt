/*
 * Fetches whether pre-call elevators are enabled from the profile API, converts the response with
 * PreCallMapper and keeps the last fetched flag in memory for getItem.
 */
package com.mitanix.feature_profile.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.feature_profile.data.ProfileApi
import com.mitanix.feature_profile.domain.entity.EnablePreCallElevators
import converter.Converter
import org.koin.core.component.inject

class ElevatorPreCallRepository : BaseFetchMemoryRepository<Boolean, EnablePreCallElevators>(PreCallMapper) {
    private val profileApi: ProfileApi by inject()
    private var precallEnabled = false

    override fun fetchEntity(): Boolean? {
        var isEnabled: Boolean? = null

        executeForBody(profileApi.isPreCallElevators()) {
            isEnabled = mapToEntity(it.data)
        }
        // Only a non-null result overwrites the cache, so a fetch that produces nothing keeps the
        // earlier value.
        isEnabled?.let { precallEnabled = it }
        return isEnabled

    }

    /**
     * Returns the cached flag, which is never null and stays false until a fetch has produced a
     * value.
     */
    override fun getItem(): Boolean? = precallEnabled

    object PreCallMapper : Converter<Boolean, EnablePreCallElevators> {
        override fun convert(json: EnablePreCallElevators): Boolean = json.precall_elevators
    }


}
