package com.mitanix.component_about.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import java.io.Serializable

/**
 * A data class that stores a guide for the building.
 */
data class Guide(
    /**
     * The Id of the [Guide].
     */
    val id: Long,

    /**
     * The name of the [Guide].
     */
    val name: String?,

    /**
     * The type of the [Guide].
     */
    val type: String?,

    /**
     * The company of the [Guide].
     */
    val company: String?,

    /**
     * The subtitle of the [Guide].
     */
    val subtitle: String?,

    /**
     * The text of the [Guide].
     */
    val text: String?,

    /**
     * The Image of the [Guide].
     */
    val coverImage: Image?,

    val attachments : List<GuideAttachment>?
) : Serializable
