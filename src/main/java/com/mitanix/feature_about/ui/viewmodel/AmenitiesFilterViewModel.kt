package com.mitanix.feature_about.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_about.data.repository.PlacesRepository
import com.mitanix.component_about.domain.entity.PlaceCategory

import forum.callback.ForumActionListener

import org.koin.core.component.inject

/**
 * ViewModel del diálogo de filtro de amenities.
 * La selección vive directamente en [PlacesRepository.selectedCategoryIds].
 */
class AmenitiesFilterViewModel : BaseSwpFragmentViewModel() {

    private val analytics: ForumActionListener by inject()
    private val placesRepository: PlacesRepository by inject()

    override val screenName = "ContentEvents"

    /** Categorías disponibles. */
    val categories: MutableLiveData<Set<PlaceCategory>> = placesRepository.categories

    /**
     * IDs de categorías seleccionadas (el mismo LiveData del repositorio).
     */
    val selectedCategoryIds = placesRepository.selectedCategoryIds

    /** Tamaño del set filtrado del repositorio; 0 si no hay valor. */
    val selectedCount: LiveData<Int> = placesRepository.filteredPlaces.map { set ->
        set?.size ?: 0
    }

    /** True si todas las categorías están seleccionadas. */
    val allSelected: LiveData<Boolean> = selectedCategoryIds.map { selected ->
        selected?.size == categories.value?.size
    }

    /** True si no hay ninguna categoría seleccionada. */
    val noneSelected: LiveData<Boolean?> = selectedCategoryIds.map { selected ->
        selected?.isEmpty()
    }

    /**
     * Selecciona todas las categorías disponibles.
     */
    fun syncSelectedIds() {
        // If no categories are loaded, this sets null rather than an empty set.
        selectedCategoryIds.setValue(
            categories.value?.map { category -> category.id }?.toSet()
        )
    }

    /** Limpia todas las selecciones. */
    fun clearSelection() {
        // setValue updates at once and must run on the main thread.
        selectedCategoryIds.setValue(emptySet())
    }

    /**
     * Aplica el filtro: registra el tap, vuelve a publicar la selección en el repositorio
     * y avisa a analytics.
     */
    fun onApplyFilter() {
        track(
            action = "FilterTap",
            contentType = "places"
        )
        // selectedCategoryIds is the repository's own LiveData, so this posts the current set back
        // to itself and observers receive it again. A null selection posts nothing.
        selectedCategoryIds
            .value
            ?.let { placesRepository.selectedCategoryIds.postValue(it) }
        analytics.onLoadMore()
    }

    /**
     * Marca o desmarca una categoría y publica el nuevo set.
     */
    fun setCategorySelected(id: Long, selected: Boolean) {
        // With no selection value yet, the tap is dropped.
        val current = selectedCategoryIds.value ?: return
        val newSet = current.toMutableSet()
        // The contains checks make repeated calls harmless. A new set is posted even when nothing
        // changed.
        if (selected && !current.contains(id)) newSet.add(id)
        else if (!selected && current.contains(id)) newSet.remove(id)
        // postValue applies the set later on the main thread, so reading value right after this
        // still returns the previous set.
        selectedCategoryIds.postValue(newSet)
    }

    /** Al volver a la vista, pide al repositorio que refresque. */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        placesRepository.autoFetch()
    }
}
