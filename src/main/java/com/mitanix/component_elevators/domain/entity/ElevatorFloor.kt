package com.mitanix.component_elevators.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ElevatorFloor(
    val id: Long,
    val name: String,
    val availableFloorIds: Array<Long>,
    var isFeatured: Boolean = false
) {
    /**
     * Compares each field by hand, with the floor id array compared element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ElevatorFloor) return false

        if (id != other.id) return false
        if (name != other.name) return false
        // The floor id arrays are compared by content
        if (!availableFloorIds.contentEquals(other.availableFloorIds)) return false
        if (isFeatured != other.isFeatured) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        // contentHashCode hashes the id values themselves, not the array instance.
        result = 31 * result + availableFloorIds.contentHashCode()
        result = 31 * result + (if (isFeatured) 1 else 0)
        return result
    }

    /**
     * An empty companion lets extension members be declared on ElevatorFloor.Companion.
     */
    companion object
}
