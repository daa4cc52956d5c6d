package com.mitanix.component_about.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import java.io.Serializable

/**
 * A data class that stores an item of the building's gallery.
 */
data class Gallery(
    /**
     * The Id of the [Gallery].
     */
    val id: Long,

    /**
     * The title of the [Gallery].
     */
    val title: String?,

    /**
     * The type of the [Gallery].
     */
    val type: String?,

    /**
     * The rank of the [Gallery].
     */
    val rank: Int?,

    /**
     * The Image of the [Gallery].
     */
    val file: Image?
) : Serializable
