/*
 * Holds one event's details; all fields but id and source are nullable, and id alone is var, so it
 * can be reassigned after the object is built.
 */
package com.mitanix.component_event.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import location.Gps

data class Event(
        var id: Long,
        val name: String?,
        val description: String?,
        val dateFrom: String?,
        val dateTo: String?,
        val dateHumanized: String?,
        val phone: String?,
        val email: String?,
        val url: String?,
        val placeName: String?,
        val gps: Gps?,
        val images: List<Image>?,
        val source: EventSourceType
)
