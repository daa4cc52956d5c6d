/*
 * Koin-style definition that builds a ForumCommentRepository from two positional call parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.feature_forum.data.repository.ForumCommentRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ForumCommentRepositoryDefinition :
    (Scope, ParametersHolder) -> ForumCommentRepository {

    /**
     * Order matters: index 0 must hold a Long and index 1 a ForumItemType, for example
     * parametersOf(42L, type); swapping them makes the typed lookup fail.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ForumCommentRepository =
        ForumCommentRepository(
            params.elementAt<Long>(0, Long::class),
            params.elementAt<ForumItemType>(1, ForumItemType::class)
        )
}
