package com.mitanix.swp.di.data

import ci.HeaderClickListener
import com.mitanix.component_forum.data.repository.ForumListRepository
import com.mitanix.component_forum.domain.entity.ForumListType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Same repository class as the other forum lists, fixed to NEWS; caller parameters are ignored.
 */
internal object NewsListRepositoryDefinition : HeaderClickListener<Scope, ParametersHolder, ForumListRepository> by({ _, _ ->
  ForumListRepository(type = ForumListType.NEWS)
})
