/*
 * Koin-style definition that builds a CompanySettingsAllAsVipsRepository around a String given by
 * the caller.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_invite.data.repository.CompanySettingsAllAsVipsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CompanySettingsAllAsVipsRepositoryDefinition :
    (Scope, ParametersHolder) -> CompanySettingsAllAsVipsRepository {

    /**
     * The String is read from parameter index 0, so it has to be the first value passed when
     * resolving.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CompanySettingsAllAsVipsRepository =
        CompanySettingsAllAsVipsRepository(params.elementAt<String>(0, String::class))
}
