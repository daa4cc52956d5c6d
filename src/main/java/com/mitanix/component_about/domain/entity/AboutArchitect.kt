package com.mitanix.component_about.domain.entity

import com.mitanix.baseapp.domain.entity.Image

/**
 * A data model class describing the architect of the building.
 */
data class AboutArchitect(
    val name: String,
    val company: String,
    val image: Image?,
    val quote: String
)
