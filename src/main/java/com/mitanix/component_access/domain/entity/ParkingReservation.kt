/*
 * Describes one parking reservation with its spot, type, guest state and times, and is
 * Serializable. Only deletedAt, end, userUuid and visitorUuid may be null.
 */
package com.mitanix.component_access.domain.entity

import java.io.Serializable
import org.joda.time.DateTime

data class ParkingReservation(
    val uuid: String,
    val arrivalUuid: String,
    val companyUuid: String,
    val deletedAt: Any?,
    val employeeUuid: String,
    val end: DateTime?,
    val guestState: ParkingReservationGuestState,
    val isVisitor: Boolean,
    val licensePlate: String,
    val reservationId: String,
    val reservationType: ParkingReservationType,
    val spot: ParkingSpot,
    val spotNumber: String,
    val spotUuid: String,
    val start: DateTime,
    val userUuid: String?,
    val visitorUuid: Any?
): Serializable
