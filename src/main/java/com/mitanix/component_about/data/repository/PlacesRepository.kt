/*
 * Loads places from AboutApi, turns each JSON item into a Place, publishes the set of their
 * categories and returns the list ordered by descending retailer. filteredPlaces is mapped from
 * selectedCategoryIds, so it is recomputed only when the selection changes, using whatever
 * listData holds at that moment.
 */
package com.mitanix.component_about.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.component_about.data.api.AboutApi
import com.mitanix.component_about.data.json.entity.PlaceJson
import com.mitanix.component_about.domain.entity.Place
import com.mitanix.component_about.domain.entity.PlaceCategory
import app.about.mapper.PlaceMapper
import org.koin.core.component.inject

/**
 * A repository that implements fetching and managing of [Place] data.
 */
class PlacesRepository : BaseLazyFetchMemoryListRepository<Place, PlaceJson>(PlaceMapper) {
    private val api by inject<AboutApi>()

    private val categoryLiveData = MutableLiveData<Set<PlaceCategory>>()

    val categories: MutableLiveData<Set<PlaceCategory>>
        get() = categoryLiveData

    val selectedCategoryIds = MutableLiveData<Set<Long>>(emptySet())

    val filteredPlaces: LiveData<Set<Place>?> = selectedCategoryIds.map {
        filterPlaces(it)
    }

    private fun filterPlaces(ids: Set<Long>): Set<Place>? =
        if (ids.isEmpty()) {
            listData.value
        } else {
            // A place is kept if any of its category ids is selected: with ids {2}, a place with
            // categories 1 and 2 is kept, and toSet then drops duplicates.
            listData.value?.filter { place -> place.categories.map { it.id }.intersect(ids).isNotEmpty() }
        }?.toSet()

    override fun fetchMore(): List<Place>? {
        return null
    }

    override fun fetchEntities(): List<Place>? {
        var result: List<Place>? = null
        // result stays null unless onSuccess runs before this call returns; items the mapper turns
        // into null are dropped.
        api.getPlaces().executeWithCallbacks(onSuccess = { response ->
            result = response.body()?.places?.mapNotNull { mapToEntity(it) }
        })
        // postValue may be called from a background thread; a null result posts null.
        categoryLiveData.postValue(result?.flatMap { it.categories }?.toSet())
        return result?.sortedWith(PlaceComparator())
    }

    /**
     * A [java.util.Comparator] of [Place]s. Orders the fetched [Place]s by descending [Place.retailer].
     */
    private class PlaceComparator : Comparator<Place> {

        /**
         * Compare two [Place]s.
         */
        override fun compare(o1: Place, o2: Place): Int {
            // The arguments are swapped, so the natural order of retailer is reversed.
            return compareBy<Place> { it.retailer }.compare(o2, o1)
        }

    }
}
