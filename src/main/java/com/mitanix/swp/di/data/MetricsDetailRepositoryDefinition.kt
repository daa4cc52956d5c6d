package com.mitanix.swp.di.data

import ci.HeaderClickListener
import com.mitanix.component_metrics.data.repository.MetricsDetailRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Expects one Long as the first parameter, used as langId; resolution fails if it is missing or
 * not a Long.
 */
internal object MetricsDetailRepositoryDefinition : HeaderClickListener<Scope, ParametersHolder, MetricsDetailRepository> by({ _, (langId: Long) ->
  MetricsDetailRepository(
    langId = langId
  )
})
