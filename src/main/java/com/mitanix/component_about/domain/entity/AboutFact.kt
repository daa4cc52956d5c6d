package com.mitanix.component_about.domain.entity

/**
 * A data class that stores a fact about the building.
 */
data class AboutFact(

    val name: String?,

    val unit: String?,

    /**
     * The Value of the [AboutFact].
     */
    val value: String?,

    /**
     * The icon of the [AboutFact].
     */
    val icon: AboutFactIconType
    ){
    /**
     * A null value or unit prints as the text "null", e.g. "12 null".
     */
    val formattedValue: String
        get() = "$value $unit"
}
