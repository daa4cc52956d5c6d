/*
 * Backs the profile dashboard screen. It gets a DashboardRepository from Koin keyed to
 * DashboardType.PROFILE, calls autoFetch on it on every resume, and exposes the signed-in user
 * repository's live entity. The screen name is null, so analyticsScreenName also returns null.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ProfileMainboardViewModel : BaseSwpFragmentViewModel() {
    override val screenName: String? = null
    private val dashboardRepository: DashboardRepository by inject { parametersOf(DashboardType.PROFILE) }
    private val signedInUserRepository: SignedInUserRepository by inject()



    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        dashboardRepository.autoFetch()
    }

    /**
     * The repository's own MutableLiveData instance is exposed, so a value set here reaches every
     * other observer of that entity.
     */
    val user: MutableLiveData<User> = signedInUserRepository.liveEntity

    //Screen name, used for analytics
    fun analyticsScreenName() = screenName

}
