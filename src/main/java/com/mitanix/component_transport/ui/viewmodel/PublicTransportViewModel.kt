/*
 * Gives a fragment the dashboard repository's departure list and asks the repository to refresh it
 * on every resume.
 */
package com.mitanix.component_transport.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_transport.data.repository.PublicTransportDashboardRepository
import org.koin.core.component.inject

class PublicTransportViewModel : BaseSwpFragmentViewModel() {
    /**
     * Nothing here assigns title, so it stays null.
     */
    override var title: String? = null
        private set

    private val repository by inject<PublicTransportDashboardRepository>()

    /**
     * Read once at construction, so this points at the repository's own list holder.
     */
    val publicTransports = repository.listData
    private val loadingState = repository.fetching
    private val errorState = repository.emptyWhileFetching
    private val emptyState = repository.emptyAfterFetch

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // Called after the base onResume so base lifecycle handling runs first.
        repository.refreshIfExpired()
    }
}
