/*
 * Fetches the all-as-VIPs setting for the company UUID given at construction. fetchEntity, the
 * only hook this class supplies to BaseFetchMemoryRepository, calls InviteApi and maps the body
 * with CompanySettingsAllAsVipsMapper.
 */
package com.mitanix.component_invite.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_invite.data.api.InviteApi
import com.mitanix.component_invite.data.json.entity.CompanySettingsAllAsVipsJson
import jd.CompanySettingsAllAsVipsMapper
import invite.Setting
import org.koin.core.component.inject

class CompanySettingsAllAsVipsRepository(private val companyUuid: String) :
    BaseFetchMemoryRepository<Setting, CompanySettingsAllAsVipsJson>(
        CompanySettingsAllAsVipsMapper
    ) {

    private val inviteApi: InviteApi by inject()

    override fun fetchEntity(): Setting? {
        var entity: Setting? = null
        // The result stays null if the body block does not run or the response has no
        // company_setting.
        inviteApi.getCompanySettingsAllAsVips(companyUuid).executeForBody {
            entity = it.company_setting?.let { setting -> mapToEntity(setting) }
        }
        return entity
    }
}
