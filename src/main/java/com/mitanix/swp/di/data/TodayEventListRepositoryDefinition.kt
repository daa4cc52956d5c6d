package com.mitanix.swp.di.data

import ci.HeaderClickListener
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.data.EventListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The type is fixed to TODAY; the lambda reads neither the scope nor the parameters.
 */
internal object TodayEventListRepositoryDefinition : HeaderClickListener<Scope, ParametersHolder, EventListRepository> by ({ _, _ ->
  EventListRepository(type = EventListType.TODAY)
})
