/*
 * Turns the repository's location list into (id, name) pairs for the location tabs, prefixed with
 * an all-locations entry. Each resume asks the repository to refresh if its data has expired, and
 * locationPairs updates through the LiveData map.
 */
package com.mitanix.feature_neighbours.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.feature_neighbours.data.NeighboursLocationListRepository
import org.koin.core.component.inject
import eu.dralania.swp.park125.R.string as Strings

class NeighbourListsViewModel : BaseFragmentViewModel() {
    private val locationsRepository: NeighboursLocationListRepository by inject()
    private val locations = locationsRepository.listData
    private val hasLocations = locationsRepository.emptyAfterFetch

    val locationPairs: LiveData<List<Pair<Long, String>>> = locations.map(::toLocationPairs)

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        locationsRepository.refreshIfExpired()
    }

    private fun toLocationPairs(locationList: List<Location>?): List<Pair<Long, String>> {
        // An entry with id -1 standing for all locations goes first
        return locationList?.map { (it.id ?: 0L) to it.name.orEmpty() }?.toMutableList()?.apply {
            // The label is read from the application context each time the list is mapped.
            add(0, -1L to AppContextHolder.getContext().getString(Strings.allLocations))
        } ?: emptyList()
    }
}
