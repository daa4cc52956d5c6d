/*
 * A node of a location tree; each node may hold nested sub-locations.
 */
package com.mitanix.baseapp.domain.entity

data class Location(
    val id: Long? = null,
    val name: String? = null,
    val subLocations: List<Location> = emptyList()
)
