package com.mitanix.swp.di.data

import com.mitanix.baseapp.data.repository.CompanyDetailRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CompanyDetailRepositoryDefinition :
    (Scope, ParametersHolder) -> CompanyDetailRepository {

    /**
     * Ignores scope and parameters and returns a freshly constructed instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CompanyDetailRepository =
        CompanyDetailRepository()
}
