/*
 * Koin definition that ignores scope and parameters and builds a ForumListRepository fixed to the
 * DASHBOARD list type, so the same repository class serves several differently typed lists.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumListType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DashboardListRepositoryDefinition : (Scope, ParametersHolder) -> ForumListRepository by({ _, _ ->
  ForumListRepository(listType = ForumListType.DASHBOARD)
})
