/*
 * View model for a map of nearby places with the building itself added, plus details of the place
 * whose marker is selected. The places list listens to two repository sources, the about data and
 * the filtered places. A change in either one rebuilds the whole list through refreshPlaces.
 * Selecting a marker sets selectedPlace, and every label and availability flag is mapped from it.
 * The getters return the current selection directly. onCreate starts the about fetch, and its
 * result reaches the map through the mediator.
 */
package com.mitanix.feature_about.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_about.data.repository.AboutRepository
import com.mitanix.component_about.data.repository.PlacesRepository
import com.mitanix.component_about.domain.entity.About
import com.mitanix.component_about.domain.entity.Address
import com.mitanix.component_about.domain.entity.Place
import com.mitanix.component_about.domain.entity.PlaceCategory
import com.mitanix.component_about.domain.entity.PlaceIconType
import forum.callback.ForumActionListener
import location.Gps
import org.koin.core.component.inject
import com.google.android.gms.maps.model.Marker
import eu.dralania.swp.park125.R

class AmenitiesMapViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {
	
	/**
	 * Bundle.getLong already returns 0 for a missing key, so 0 covers both a missing key and
	 * missing arguments.
	 */
	val placeId: Long = this.arguments?.getLong("placeId") ?: 0L
	
	override val screenName: String?
		get() = "ContentEvents"
	
	private val placesRepository: PlacesRepository by inject()
	private val aboutRepository: AboutRepository by inject()

	
	/**
	 * Rebuilt in full on each source change, with the building entry always last.
	 */
	val places = MediatorLiveData<List<Place>>()
	
	/**
	 * The marker paired with its place; openFilter clears it to null, which turns the text labels
	 * to null and every flag to false.
	 */
	val selectedPlace: MutableLiveData<Pair<Marker, Place?>> = MutableLiveData()
	
	/**
	 * Gives the name of the first category, not the place's own name; that is in buildingName.
	 */
	val placeName: LiveData<String?> = selectedPlace.map {
		it?.second?.categories?.firstOrNull()?.name
	}
	
	val buildingName: LiveData<String?> = selectedPlace.map {
		it?.second?.name
	}
	
	/**
	 * Street 'Main', descNumber 12 and orientNumber 3 give 'Main 12/3'; with both numbers null it
	 * gives 'Main ' with a trailing space.
	 */
	val address: LiveData<String?> = selectedPlace.map {
		it?.second?.address?.let { address ->
			"${address.street} ${address.descNumber ?: ""}${address.orientNumber?.let { num -> "/$num" } ?: ""}"
		}
	}
	
	val filterVisible = MutableLiveData<Boolean>(false)
	
	val websiteAvailable: LiveData<Boolean> = selectedPlace.map {
		!it?.second?.url.isNullOrEmpty()
	}

	val phoneAvailable: LiveData<Boolean> = selectedPlace.map {
		!it?.second?.phone.isNullOrEmpty()
	}

	val emailAvailable: LiveData<Boolean> = selectedPlace.map {
		!it?.second?.email.isNullOrEmpty()
	}

	val facebookAvailable: LiveData<Boolean> = selectedPlace.map {
		!it?.second?.facebook.isNullOrEmpty()
	}
		
	private fun onAboutChanged(it: About?) {
		refreshPlaces()
	}
	
	private fun refreshPlaces() {
		// Reads the repository's current value rather than the callback argument; before any
		// places load, the list holds only the building.
		val list = placesRepository.filteredPlaces.value?.toMutableList() ?: mutableListOf()
		list.add(createBuildingPlace())
		places.postValue(list)
	}
	
	
	// Place entry for the building itself, filled from the about data when it is loaded
	private fun createBuildingPlace(): Place = Place(
		id = -1,
		name = BuildingConfig.buildingName,
		null,
		address = null,
		gps = Gps(
			lat = BuildingConfig.buildingGpsLat,
			lng = BuildingConfig.buildingGpsLng,
		),
		categories = listOf(
			PlaceCategory(
				id = -1,
				name = AppContextHolder.getContext().getString(R.string.places_label_building),
				null,
				icon = PlaceIconType.OTHER
			)
		),
		icon = PlaceIconType.MY_BUILDING
	).apply {
		// Without about data or a building, the config name and position remain; only non-null
		// building fields replace the defaults.
		val b = aboutRepository.itemData.value?.building ?: return@apply
		b.name?.let { this.name = it }
		b.description?.let { this.content = it }
		b.address?.let { this.address = Address(it) }
	}
	
	private fun onPlacesChanged(it: Set<Place>?) {
		refreshPlaces()
	}
	
	init {
		// Each source delivers its current value once attached, so the list can be built from
		// either side first.
		places.addSource(aboutRepository.itemData) { this.onAboutChanged(it) }
		places.addSource(placesRepository.filteredPlaces) { this.onPlacesChanged(it) }
	}
	
	fun openFilter() {
		trackEvent(action = "OpenFilterTap", label = "places")
		selectedPlace.postValue(null)
		tracker.onRetry()
	}

	override fun onCreate(owner: LifecycleOwner) {
		super.onCreate(owner)
		// When this fetch completes, itemData changes and the building entry is rebuilt with the
		// loaded name, description and address.
		aboutRepository.autoFetch()
	}

	private val tracker: ForumActionListener by inject()

	/**
	 * These getters read value synchronously, so a selection posted with postValue may not show
	 * here until the main thread handles it.
	 */
	fun getSelectedEmail(): String? {
		return selectedPlace.value?.second?.email
	}

	fun getSelectedFacebook(): String? {
		return selectedPlace.value?.second?.facebook
	}

	fun getSelectedPhone(): String? {
		return selectedPlace.value?.second?.phone
	}

	fun getSelectedWebsite(): String? {
		return selectedPlace.value?.second?.url
	}

	fun getSelectedPlaceItem(): Place? {
		return selectedPlace.value?.second
	}
}
