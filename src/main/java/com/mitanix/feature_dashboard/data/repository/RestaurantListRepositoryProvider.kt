package com.mitanix.feature_dashboard.data.repository

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf

// Injection parameters for the restaurant list repository.
object RestaurantListRepositoryProvider :
    ParametersDefinition {
    /**
     * Same shape as the lunch menu provider, but it passes false.
     */
    override fun invoke() = parametersOf(false)
}
