package com.mitanix.feature_about.ui.viewmodel

import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations.map
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_about.data.repository.BuildingInfoDetailRepository
import com.mitanix.component_about.domain.entity.AboutArchitect
import com.mitanix.component_about.domain.entity.AboutBuilding
import com.mitanix.component_about.domain.entity.AboutFact
import org.koin.core.component.inject

/**
 * Contains data transformations for building info screen.
 */
class BuildingInfoViewModel : BaseSwpFragmentViewModel() {

	override val screenName: String?
		get() = null

	private val buildingInfoDetailRepository: BuildingInfoDetailRepository by inject()

	/**
	 * Every mapping here derives from the same about LiveData and recomputes on each emission.
	 */
	val aboutBuilding: LiveData<AboutBuilding?> = map(buildingInfoDetailRepository.about) { it.building }

	val buildingDescription: LiveData<Spanned?> = map(buildingInfoDetailRepository.about) {
		it.building?.description?.let { text ->
			markdown.toMarkdown(text)
		}
	}

	val aboutArchitect: LiveData<AboutArchitect?> = map(buildingInfoDetailRepository.about) { it.architect }

	val buildingInNumbersItems: LiveData<List<AboutFact>?> = map(buildingInfoDetailRepository.about) { it.facts }

	/**
	 * False both when there is no architect and when its name is empty.
	 */
	val hasArchitect: LiveData<Boolean> = map(aboutArchitect) { it != null && it.name.length > 0 }

	/**
	 * Treats a null facts list the same as an empty one.
	 */
	val hasNumbers: LiveData<Boolean> = map(buildingInNumbersItems) { !(it == null || it.isEmpty()) }

	/**
	 * Chained off aboutBuilding, so a missing building gives a null gallery.
	 */
	val gallery: LiveData<List<Image>?> = map(aboutBuilding) { it?.gallery }
}
