/*
 * Koin-style definition that returns a new DashboardWidgetOrderRepository whenever invoked;
 * neither the scope nor the passed parameters affect what it builds.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_dashboard.data.repository.DashboardWidgetOrderRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DashboardWidgetOrderRepositoryDefinition :
    (Scope, ParametersHolder) -> DashboardWidgetOrderRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): DashboardWidgetOrderRepository =
        DashboardWidgetOrderRepository()
}
