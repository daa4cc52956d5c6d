/*
 * Keeps elevator floors in memory and derives list views from the inherited listData.
 * fetchEntities builds a fixed set of twenty floors and marks the featured ones from a string set
 * stored in encrypted preferences. selectedFloor acts as a filter: each change to it re-posts
 * listData so that filteredFloors is recomputed. toggleFloor flips a floor's featured flag in
 * place, keeps between one and five floors featured, saves the featured ids and re-posts the list
 * so that every derived view updates.
 */
package com.mitanix.component_elevators.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.security.crypto.EncryptedSharedPreferences
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import com.mitanix.component_elevators.ui.viewmodel.ElevatorListViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import eu.dralania.swp.park125.R.string as StringResources
import org.jetbrains.anko.toast

class ElevatorRepository : BaseFetchMemoryListRepository<ElevatorFloor, ElevatorFloor>(), KoinComponent {
    companion object {
        private const val FEATURE_FLOOR_PREF_ID = "feature_floor_preferences_id"
    }

    /**
     * Injected lazily through Koin. It stores the featured floor ids under FEATURE_FLOOR_PREF_ID.
     */
    private val preferences: EncryptedSharedPreferences by inject()

    /**
     * Starts as the Lobby (id 3), with the same data as the Lobby entry built in fetchEntities.
     */
    val selectedFloor = MutableLiveData(
        ElevatorFloor(
            3,
            "Lobby",
            arrayOf(1L, 2L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L)
        )
    )

    /**
     * Recomputed whenever listData emits, including the re-posts made by onSelectionChanged and
     * toggleFloor.
     */
    val filteredFloors: LiveData<List<ElevatorFloor>> = listData.map(::filterBySelected)
    val featuredFloors: LiveData<List<ElevatorFloor>> = listData.map { floors -> floors.orEmpty().filter { it.isFeatured } }
    val allFloors: LiveData<List<ElevatorFloor>> = listData.map { it.orEmpty() }
    val indicatorState = MutableLiveData(ElevatorListViewModel.IndicatorState.ON)

    init {
        // observeForever is never paired with a removal, so this observer lasts as long as the
        // repository does.
        selectedFloor.observeForever(::onSelectionChanged)
    }

    private fun onSelectionChanged(floor: ElevatorFloor?) {
        // Posting the unchanged list makes each map transformation run again, so filterBySelected
        // sees the new selection. The floor argument itself is not used.
        listData.postValue(listData.value)
    }

    /**
     * Keeps the floors whose id appears in the selected floor's availableFloorIds. With the Lobby
     * selected, every floor except the Lobby remains. A null selection gives an empty list.
     */
    private fun filterBySelected(floors: List<ElevatorFloor>?) =
        floors.orEmpty().filter { selectedFloor.value?.availableFloorIds?.contains(it.id) ?: false }

    fun toggleFloor(elevatorFloor: ElevatorFloor) {
        // The last featured floor cannot be removed
        if (listData.value?.count(ElevatorFloor::isFeatured) == 1 && listData.value?.find { it.id == elevatorFloor.id }?.isFeatured == true) {
            AppContextHolder.getContext().toast(StringResources.ir_block)
            return
        }
        // No more than five floors can be featured
        if (listData.value?.count(ElevatorFloor::isFeatured) == 5 && listData.value?.find { it.id == elevatorFloor.id }?.isFeatured == false) {
            AppContextHolder.getContext().toast(StringResources.ir_already_5_fav)
            return
        }
        listData.value?.let { floors ->
            floors.find { it.id == elevatorFloor.id }?.apply { isFeatured = !isFeatured }?.also {
                preferences.edit().apply {
                    // The ids are saved as strings because preferences hold string sets.
                    // fetchEntities parses them back with toLongOrNull.
                    putStringSet(FEATURE_FLOOR_PREF_ID, floors.filter { it.isFeatured }.map { it.id.toString() }.toSet())
                    apply()
                }
            }
        }
        // The flag changed inside the existing list without a new value being set, so this post is
        // what lets featuredFloors and filteredFloors see the change.
        listData.postValue(listData.value)
    }

    /**
     * Creates new floor objects on every call, so a floor's featured state carries over only
     * through the stored preference set.
     */
    override fun fetchEntities(): List<ElevatorFloor> {
        val floors = mutableListOf<ElevatorFloor>()
        floors.add(ElevatorFloor(1, "Parking -2", arrayOf(2L, 3L)))
        floors.add(ElevatorFloor(2, "Parking -1", arrayOf(1L, 3L)))
        floors.add(
            ElevatorFloor(
                3,
                "Lobby",
                arrayOf(1L, 2L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L)
            )
        )
        floors.add(ElevatorFloor(4, "1. floor", arrayOf(3L)))
        floors.add(ElevatorFloor(5, "2. floor", arrayOf(3L, 4L)))
        floors.add(ElevatorFloor(6, "3. floor", arrayOf(3L, 5L)))
        floors.add(ElevatorFloor(7, "4. floor", arrayOf(3L, 2L, 1L)))
        floors.add(ElevatorFloor(8, "5. floor", arrayOf(3L, 2L, 7L)))
        floors.add(ElevatorFloor(9, "6. floor", arrayOf(3L, 10L)))
        floors.add(ElevatorFloor(10, "7. floor", arrayOf(3L, 14L)))
        floors.add(ElevatorFloor(11, "8. floor", arrayOf(3L, 17L, 16L)))
        floors.add(ElevatorFloor(12, "9. floor", arrayOf(3L, 5L, 7L)))
        floors.add(ElevatorFloor(13, "10. floor", arrayOf(3L, 1L, 2L)))
        floors.add(ElevatorFloor(14, "11. floor", arrayOf(3L, 17L, 20L)))
        floors.add(ElevatorFloor(15, "12. floor", arrayOf(3L, 1L, 2L)))
        floors.add(ElevatorFloor(16, "13. floor", arrayOf(3L, 1L, 2L)))
        floors.add(ElevatorFloor(17, "14. floor", arrayOf(3L, 1L, 2L, 16L, 18L)))
        floors.add(ElevatorFloor(18, "15. floor", arrayOf(1L, 3L)))
        floors.add(ElevatorFloor(19, "16. floor", arrayOf(1L, 2L, 3L, 18L)))
        floors.add(ElevatorFloor(20, "17. floor", arrayOf(1L, 2L, 3L)))

        // With no stored set, the flags are left as constructed. Otherwise, strings that are not
        // numbers are dropped. For example, a stored {"4","9"} features floors 4 and 9 and clears
        // the flag on all others.
        preferences.getStringSet(FEATURE_FLOOR_PREF_ID, null)?.mapNotNull { idString -> idString.toLongOrNull() }
            ?.let { featuredIds ->
                floors.forEach { floor -> floor.isFeatured = featuredIds.contains(floor.id) }
            }

        return floors
    }
}
