/*
 * Fetches the metric summary list for the dashboard and maps each JSON item to a MetricsListItem
 * through the base mapper. The current user's UUID goes to executeForBody as its log message.
 */
package com.mitanix.component_metrics.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_metrics.data.api.MetricsApi
import com.mitanix.component_metrics.data.json.entity.MetricsListItemJson
import com.mitanix.component_metrics.domain.entity.MetricsListItem
import valrenix.MetricsListItemMapper
import org.koin.core.component.inject

class MetricsListDashboardRepository(
) : BaseFetchMemoryListRepository<MetricsListItem, MetricsListItemJson>(MetricsListItemMapper) {

    private val metricsApi: MetricsApi by inject()

    private val signedInUserRepository: SignedInUserRepository by inject()

    override fun fetchEntities(): List<MetricsListItem>? {
        var result: List<MetricsListItem>? = null
        metricsApi.getMetricsList().executeForBody(logMsg = signedInUserRepository.getCurrentUserUuid()) {
            // mapNotNull drops any item the mapper turns into null, so the list can be shorter
            // than the JSON array.
            result = it.metrics.mapNotNull { jsonItem ->
                mapToEntity(json = jsonItem)
            }
        }
        // An empty list counts as no data.
        return result?.takeIf { it.isNotEmpty() }
    }
}
