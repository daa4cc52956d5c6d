/*
 * Koin definition that constructs a TermsAndConditionsRepository with no arguments and no resolved
 * dependencies.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_auth.data.repository.TermsAndConditionsRepository
import org.koin.core.definition.Definition

internal val termsAndConditionsRepositoryFactory: Definition<TermsAndConditionsRepository> = {
    TermsAndConditionsRepository()
}
