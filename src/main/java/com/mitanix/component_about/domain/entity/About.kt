package com.mitanix.component_about.domain.entity

import com.mitanix.baseapp.domain.entity.Image

/**
 * A data model class for all information about the building.
 */
data class About(
    val building: AboutBuilding?,
    val architect: AboutArchitect?,
    val gallery: List<Image>?,
    val facts: List<AboutFact>?
)
