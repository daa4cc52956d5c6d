/*
 * Koin-style definition that builds a new WhatNowDashboardRepository on each invocation without
 * consulting the scope or any parameters the caller supplies.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_what_now.data.repository.WhatNowDashboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WhatNowDashboardRepositoryDefinition :
    (Scope, ParametersHolder) -> WhatNowDashboardRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): WhatNowDashboardRepository =
        WhatNowDashboardRepository()
}
