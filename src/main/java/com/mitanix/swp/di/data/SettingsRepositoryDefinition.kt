/*
 * Koin-style definition creating a fresh SettingsRepository whenever it runs, ignoring both the
 * scope and the passed parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_settings.data.repository.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SettingsRepositoryDefinition :
    (Scope, ParametersHolder) -> SettingsRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): SettingsRepository =
        SettingsRepository()
}
