/*
 * Splits one repository entity into the building, architect, fact and gallery streams of the
 * building info screen. Each stream follows the entity and is null while it is empty.
 */
package com.mitanix.feature_about.ui.viewmodel

import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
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

	val aboutBuilding: LiveData<AboutBuilding?> = buildingInfoDetailRepository.entity.map { it?.building }

	/**
	 * Rendered with the base class's markdown helper; null when the building has no description.
	 */
	val buildingDescription: LiveData<Spanned?> = buildingInfoDetailRepository.entity.map {
		it?.building?.description?.let { text ->
			markdown.toMarkdown(text)
		}
	}

	val aboutArchitect: LiveData<AboutArchitect?> = buildingInfoDetailRepository.entity.map { it?.architect }

	val buildingInNumbersItems: LiveData<List<AboutFact>?> = buildingInfoDetailRepository.entity.map { it?.facts }

	/**
	 * False when there is no architect or the name is empty.
	 */
	val hasArchitect: LiveData<Boolean> = aboutArchitect.map { it != null && it.name.length > 0 }

	/**
	 * True only for a non-null list with at least one fact.
	 */
	val hasNumbers: LiveData<Boolean> = buildingInNumbersItems.map { !(it == null || it.isEmpty()) }

	val gallery: LiveData<List<Image>?> = aboutBuilding.map { it?.gallery }
}
