/*
 * Koin definition that reads the first injection parameter as a Long and builds an
 * EventDetailRepository for that item id.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_event.data.EventDetailRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Callers must supply the id as a parameter, because the destructured first component has no
 * default.
 */
internal object EventDetailRepositoryDefinition : (Scope, ParametersHolder) -> EventDetailRepository by ({ _, (id: Long) ->
  EventDetailRepository(itemId = id)
})
