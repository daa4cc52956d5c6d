package com.mitanix.swp.di.data

import ci.HeaderClickListener
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumListType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * DASHBOARD variant of ForumListRepository; the scope and the parameters are both left unused.
 */
internal object DashboardListRepositoryDefinition : HeaderClickListener<Scope, ParametersHolder, ForumListRepository> by({ _, _ ->
  ForumListRepository(type = ForumListType.DASHBOARD)
})
