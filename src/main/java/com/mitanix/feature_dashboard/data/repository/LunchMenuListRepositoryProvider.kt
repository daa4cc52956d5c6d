package com.mitanix.feature_dashboard.data.repository

import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.parametersOf

// Injection parameters for the lunch menu list repository.
object LunchMenuListRepositoryProvider :
    ParametersDefinition {
    /**
     * Single Boolean parameter; the restaurant provider differs from this only in its value.
     */
    override fun invoke() = parametersOf(true)
}
