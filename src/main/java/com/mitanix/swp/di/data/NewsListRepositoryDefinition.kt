/*
 * Koin definition that ignores scope and parameters and builds a ForumListRepository fixed to
 * NEWS, one of several forum list definitions that differ only by list type.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumListType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NewsListRepositoryDefinition : (Scope, ParametersHolder) -> ForumListRepository by({ _, _ ->
  ForumListRepository(listType = ForumListType.NEWS)
})
