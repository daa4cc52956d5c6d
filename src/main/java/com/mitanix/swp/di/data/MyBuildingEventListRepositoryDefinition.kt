/*
 * Koin definition that ignores scope and parameters and builds an EventListRepository fixed to
 * MY_BUILDING, one of several event list definitions differing only by list type.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.data.EventListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MyBuildingEventListRepositoryDefinition : (Scope, ParametersHolder) -> EventListRepository by ({ _, _ ->
  EventListRepository(listType = EventListType.MY_BUILDING)
})
