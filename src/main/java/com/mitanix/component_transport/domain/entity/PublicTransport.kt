/*
 * Serializable snapshot of one departure in which every field except id may be null. nextStation
 * is private, so outside code reaches it only through the data class's generated members.
 */
package com.mitanix.component_transport.domain.entity

import org.joda.time.DateTime
import java.io.Serializable

data class PublicTransport(
    val id: Long,
    val departureStation: String?,
    val departureTime: DateTime?,
    private val nextStation: String?,
    val destinationStation: String?,
    val lineName: String?,
    val type: PublicTransportType?,
    val backgroundColor: Int?,
    val textColor: Int?
) : Serializable {
}
