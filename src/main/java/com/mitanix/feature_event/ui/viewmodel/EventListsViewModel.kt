/*
 * Builds the list of event tabs from the sign-in state: EVENT_ALL always, TODAY and THIS_WEEK when
 * BuildingConfig.isSlgFamily() is false, MY_COMPANY when signed in, and MY_BUILDING only when both
 * hold.
 */
package com.mitanix.feature_event.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_event.domain.entity.EventListType
import org.koin.core.component.inject

class EventListsViewModel() : BaseSwpFragmentViewModel() {

    private val appStateRepository: AppStateRepository by inject()

    override val screenName: String
        get() = "ContentEvents"

    /**
     * A null state or auth state counts as signed out.
     */
    private val isUserSignIn: LiveData<Boolean> = appStateRepository.liveEntity.map { state: AppState? -> state?.authState?.isSignedIn() == true }

    /**
     * For example, a signed-in user outside that family gets five types, and a signed-out user
     * inside it gets only EVENT_ALL.
     */
    val listTypes: LiveData<List<EventListType>> = isUserSignIn.map { isUserSignedIn ->
        val list = mutableListOf(EventListType.EVENT_ALL)
        if (!BuildingConfig.isSlgFamily()) {
            list.addAll(listOf(EventListType.TODAY, EventListType.THIS_WEEK))
        }
        if (isUserSignedIn == true) {
            list.add(EventListType.MY_COMPANY)
            if (!BuildingConfig.isSlgFamily()) {
                list.add(EventListType.MY_BUILDING)
            }
        }
        list
    }
}
