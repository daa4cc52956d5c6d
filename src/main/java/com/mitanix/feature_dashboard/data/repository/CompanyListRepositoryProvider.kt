package com.mitanix.feature_dashboard.data.repository

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf

// Injection parameters for the company list repository.
object CompanyListRepositoryProvider :
    ParametersDefinition {
    /**
     * Koin passes these by position, so order and types must match the receiving definition.
     */
    override fun invoke() = parametersOf(-1L, true) // -1: all locations (NeighboursCompaniesListRepository)
}
