/*
 * Named category that Place lists, carrying its own PlaceIconType.
 */
package com.mitanix.component_about.domain.entity

data class PlaceCategory(
    val id: Long,
    val name: String,
    val description: String?,
    val icon: PlaceIconType
)
