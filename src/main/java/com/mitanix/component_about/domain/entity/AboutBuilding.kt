package com.mitanix.component_about.domain.entity

import com.mitanix.baseapp.domain.entity.Image

/**
 * A data class that stores information about the building.
 */
data class AboutBuilding(
    /**
     * The name of the [AboutBuilding].
     */
    val name: String?,

    /**
     * The address of the [AboutBuilding].
     */
    val address: String?,

    /**
     * The Images of the [AboutBuilding].
     */
    val gallery: List<Image>?,

    /**
     * A description about the [AboutBuilding].
     */
    val description: String?
)
