/*
 * Koin-style definition returning a new MyInvitationListRepository on each invocation, with no
 * dependencies pulled from the scope and no parameters read.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_invite.data.repository.MyInvitationListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MyInvitationListRepositoryDefinition :
    (Scope, ParametersHolder) -> MyInvitationListRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): MyInvitationListRepository =
        MyInvitationListRepository()
}
