/*
 * Loads the detail record for one metric id and offers a partial placeholder built from the
 * dashboard list. fetchEntity calls the metrics API and maps the response's metric through the
 * base mapper. getItem answers from the dashboard repository's cached list without a network call.
 */
package com.mitanix.component_metrics.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_metrics.data.api.MetricsApi
import com.mitanix.component_metrics.data.json.entity.MetricsDetailItemJson
import com.mitanix.component_metrics.domain.entity.MetricsDetailItem
import valrenix.MetricsDetailItemMapper
import org.koin.core.component.inject

/**
 * @param itemId The request param needed to load the required entity
 */
class MetricsDetailRepository(
    private val itemId: Long,
) : BaseFetchMemoryRepository<MetricsDetailItem, MetricsDetailItemJson>(MetricsDetailItemMapper) {

    private val metricsApi: MetricsApi by inject()

    private val dashboardRepository: MetricsListDashboardRepository by inject()

    override fun fetchEntity(): MetricsDetailItem? {
        var result: MetricsDetailItem? = null
        // result stays null unless executeForBody runs the callback, so the caller then gets null.
        metricsApi.getMetricsDetail(id = itemId).executeForBody {
            result = mapToEntity(json = it.metric)
        }
        return result
    }

    override fun getItem(): MetricsDetailItem? = defaultEntity

    // Built from the matching dashboard list item, if any.
    private val defaultEntity: MetricsDetailItem? by lazy {
        // Lazy means the list as it is on first access decides the value for good. For example, an
        // item with id 7 and name Sales, with itemId 7, gives id 7, name Sales and seven null
        // fields.
        dashboardRepository.listData.value?.find {
            it.id == itemId
        }?.let { item ->
            MetricsDetailItem(
                id = item.id,
                name = item.name,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
            )
        }
    }
}
