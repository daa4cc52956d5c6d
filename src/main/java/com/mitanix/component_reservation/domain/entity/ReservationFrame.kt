/*
 * Models a bookable time span with a changeable status and its reservations, plus a formatter for
 * a list of spans. Equality and hashing use only the start and end instants, so a frame whose
 * status or reservations change still matches in sets and maps.
 */
package com.mitanix.component_reservation.domain.entity

import com.mitanix.base.device.extension.formatLongDate
import com.mitanix.base.device.extension.formatShortTime
import com.mitanix.base.device.extension.isSameDay
import com.mitanix.base.device.extension.safeLet
import org.joda.time.DateTime
import reservation.Reservation
import java.io.Serializable

class ReservationFrame(
    val from: DateTime,
    val to: DateTime,
    var status: ReservationStatusType,
    val reservations: MutableList<Reservation>?
) : Serializable {
    // Frames are equal when they cover the same time span, regardless of status and reservations.
    override fun equals(other: Any?): Boolean {
        return from.millis == (other as? ReservationFrame)?.from?.millis
                && to.millis == (other as? ReservationFrame)?.to?.millis
    }

    /**
     * Hashes the same two millisecond values that equals compares, so equal frames share a hash.
     */
    override fun hashCode(): Int {
        var result = from.millis.hashCode()
        result = 31 * result + to.millis.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReservationFrame(from=$from, to=$to, status=$status, reservations=$reservations)"
    }

    companion object {

        fun List<ReservationFrame>.getDateIntervalFormatted(): String {
            val sortedFrames = object : Comparator<ReservationFrame> {
                override fun compare(o1: ReservationFrame, o2: ReservationFrame): Int {
                    return compareValues(o1.from, o2.from)
                }
            }.let { this.sortedWith(it) }

            // The interval runs from the earliest start to the end of the frame that starts last;
            // an empty list leaves both null and ends as an empty string.
            val startDate = sortedFrames.firstOrNull()?.from
            val endDate = sortedFrames.lastOrNull()?.to

            return safeLet(startDate, endDate) { safeDateFrom, safeDateTo ->
                val dateFrom = safeDateFrom.formatLongDate()
                val dateTo = safeDateTo.formatLongDate()
                val timeFrom = safeDateFrom.formatShortTime()
                val timeTo = safeDateTo.formatShortTime()

                // Example: frames starting 10:00 and 11:00 on one day, the later ending 12:00,
                // print the date once with 10:00 - 12:00; an end on another day prints both dates.
                if (!safeDateFrom.isSameDay(safeDateTo)) {
                    "$dateFrom, $timeFrom - $dateTo, $timeTo"
                } else {
                    "$dateFrom, $timeFrom - $timeTo"
                }
            }
                .orEmpty()
        }
    }
}
