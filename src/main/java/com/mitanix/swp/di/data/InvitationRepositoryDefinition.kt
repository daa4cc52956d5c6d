/*
 * Koin-style definition that creates an InvitationRepository on every call without resolving
 * dependencies or reading the parameters it is handed.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_invite.data.repository.InvitationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InvitationRepositoryDefinition :
    (Scope, ParametersHolder) -> InvitationRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): InvitationRepository =
        InvitationRepository()
}
