/*
 * Koin definition that ignores scope and parameters and builds a ForumListRepository fixed to the
 * MARKET type, one of several forum list definitions differing only by type.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumListType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MarketListRepositoryDefinition : (Scope, ParametersHolder) -> ForumListRepository by({ _, _ ->
  ForumListRepository(listType = ForumListType.MARKET)
})
