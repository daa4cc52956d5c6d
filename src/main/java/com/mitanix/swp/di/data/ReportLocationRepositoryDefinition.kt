package com.mitanix.swp.di.data

import com.mitanix.feature_report.data.repository.ReportLocationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReportLocationRepositoryDefinition :
    (Scope, ParametersHolder) -> ReportLocationRepository {

    /**
     * Ignores scope and parameters and returns a freshly constructed instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ReportLocationRepository =
        ReportLocationRepository()
}
