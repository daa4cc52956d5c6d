/*
 * Immutable spot record where only licensePlate may be null.
 */
package com.mitanix.component_access.domain.entity

import java.io.Serializable

/**
 * Serializable holds because every field is a String or Boolean.
 */
data class ParkingSpot(
    val uuid: String,
    val companyUuid: String,
    val locationUuid: String,
    val number: String,
    val occupied: Boolean,
    val isPublic: Boolean,
    val status: String,
    val label: String,
    val type: String,
    val licensePlate: String?
) : Serializable
