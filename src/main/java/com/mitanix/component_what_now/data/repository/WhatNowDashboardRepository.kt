/*
 * Builds the dashboard's list of suggested actions, adding each one only when a feature switch in
 * the current settings and a matching permission of the signed-in user are both on. The two
 * LiveData values are read only when fetchEntities runs, so the list reflects whatever they hold
 * at that moment.
 */
package com.mitanix.component_what_now.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_what_now.domain.entity.WhatNow
import org.koin.core.component.inject

class WhatNowDashboardRepository : BaseFetchMemoryListRepository<WhatNow, WhatNow>() {

    private val settingsRepository by inject<SettingsRepository>()
    private val signedInUserRepository by inject<SignedInUserRepository>()

    private val settingsLiveData = settingsRepository.liveEntity
    private val userLiveData = signedInUserRepository.liveEntity

    /**
     * If either LiveData has no value yet, no condition passes and the result is an empty list.
     */
    override fun fetchEntities(): List<WhatNow> = mutableListOf<WhatNow>().apply {
        if (BuildingConfig.guestbookFeatureAvailable && settingsLiveData.value?.guestbookEnabled == true &&
            userLiveData.value?.permissions?.inviteVisitorsAccess == true
        ) {
            add(WhatNow.INVITE)
        }
        if (settingsLiveData.value?.baseModuleTwoEnabled == true &&
            userLiveData.value?.permissions?.appReportsFillEnable == true
        ) {
            add(WhatNow.FACILITY_REPORT)
        }
        // NAVIGATION goes last and only after another action was added: enabling both features
        // gives [INVITE, FACILITY_REPORT, NAVIGATION], enabling neither gives [].
        if (isNotEmpty()) {
            add(WhatNow.NAVIGATION)
        }
    }
}
