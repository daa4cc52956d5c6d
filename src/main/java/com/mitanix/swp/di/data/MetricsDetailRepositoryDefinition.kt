/*
 * Koin definition that reads the first injection parameter, a Long named langId, and passes it as
 * the repository's itemId.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_metrics.data.repository.MetricsDetailRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The parameter has no default, so callers must supply it.
 */
internal object MetricsDetailRepositoryDefinition : (Scope, ParametersHolder) -> MetricsDetailRepository by({ _, (langId: Long) ->
  MetricsDetailRepository(
    itemId = langId
  )
})
