package com.mitanix.swp.di.data

import com.mitanix.feature_auth.data.repository.PrivacyPolicyRepository
import org.koin.core.definition.Definition

// Both ids are destructured from the injection parameters
internal val privacyPolicyRepositoryFactory: Definition<PrivacyPolicyRepository> = { (apartmentId: Long, postalHouseId: Long) ->
    PrivacyPolicyRepository(
        apartmentId,
        postalHouseId
    )
}
