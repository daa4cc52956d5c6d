/*
 * Loads the detail of the signed-in user's company from CompanyApi and maps it to CompanyDetail,
 * which is held in memory only.
 */
package com.mitanix.baseapp.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.api.CompanyApi
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.json.entity.CompanyDetailJson
import com.mitanix.baseapp.domain.entity.CompanyDetail
import com.mitanix.baseapp.data.mapper.CompanyDetailMapper
import org.koin.core.component.inject

class CompanyDetailRepository
    : BaseFetchMemoryRepository<CompanyDetail, CompanyDetailJson>(
    CompanyDetailMapper
) {

    private val companyApi by inject<CompanyApi>()
    private val signedInUserRepository by inject<SignedInUserRepository>()

    // Returns null when no user is signed in or the user has no company; it is also null when the
    // request does not succeed, because result is set only in the success callback.
    override fun fetchEntity() = signedInUserRepository.liveEntity.value?.company?.let { c ->
        var result: CompanyDetail? = null
        executeForBody(
            companyApi.getCompanyDetail(c.id),
            success = { result = mapToEntity(it.company) }
        )
        result
    }
}
