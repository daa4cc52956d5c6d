/*
 * Koin definition that builds a ForumDetailRepository from two positional injection parameters, a
 * ForumItemType followed by a Long id.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.feature_forum.data.repository.ForumDetailRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters are read by position, so callers must pass the type before the id.
 */
internal object ForumDetailRepositoryDefinition : (Scope, ParametersHolder) -> ForumDetailRepository by({ _, (type: ForumItemType, id: Long) ->
  ForumDetailRepository(
    type = type,
    id = id
  )
})
