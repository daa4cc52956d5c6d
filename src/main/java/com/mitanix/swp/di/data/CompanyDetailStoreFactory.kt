/*
 * Koin definition that constructs a CompanyDetailStore with no arguments or resolved dependencies.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_auth.data.repository.CompanyDetailStore
import org.koin.core.definition.Definition

internal val companyDetailStoreFactory: Definition<CompanyDetailStore> = {
    CompanyDetailStore()
}
