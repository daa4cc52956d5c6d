/*
 * Koin-style definition producing a new GuestRepository each time it runs; the supplied scope and
 * parameters go unused.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_invite.data.repository.GuestRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GuestRepositoryDefinition :
    (Scope, ParametersHolder) -> GuestRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): GuestRepository =
        GuestRepository()
}
