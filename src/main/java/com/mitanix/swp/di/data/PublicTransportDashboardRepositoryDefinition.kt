/*
 * Koin-style definition that constructs a PublicTransportDashboardRepository each time it is
 * invoked; neither the scope nor the call parameters are consulted while building it.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_transport.data.repository.PublicTransportDashboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PublicTransportDashboardRepositoryDefinition :
    (Scope, ParametersHolder) -> PublicTransportDashboardRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): PublicTransportDashboardRepository =
        PublicTransportDashboardRepository()
}
