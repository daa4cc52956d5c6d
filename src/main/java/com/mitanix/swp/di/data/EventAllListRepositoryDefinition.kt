/*
 * Koin definition that ignores scope and parameters and builds an EventListRepository fixed to
 * EVENT_ALL, one of several event list definitions differing only by type.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.data.EventListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventAllListRepositoryDefinition : (Scope, ParametersHolder) -> EventListRepository by ({ _, _ ->
  EventListRepository(listType = EventListType.EVENT_ALL)
})
