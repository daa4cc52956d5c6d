/*
 * Holds one card as mapped from CardDetailJson; every field may be null, and device and
 * serialNumber are untyped.
 */
package com.mitanix.component_access.domain.entity

import java.io.Serializable
import org.joda.time.DateTime

data class CardDetail (
    val uuid: String?,
    val cardNumber: String?,
    val type: String?,
    val state: String?,
    val provider: String?,
    val facilityCode: String?,
    val device: Any?,
    val serialNumber: Any?,
    val createdAt: DateTime?
): Serializable
