/*
 * Mutable, Serializable record of one license plate, its default flag and UUID.
 */
package com.mitanix.component_access.domain.entity

import java.io.Serializable

data class LicensePlate(
    var licensePlate: String?,
    var default: Boolean?,
    var uuid: String?
): Serializable
