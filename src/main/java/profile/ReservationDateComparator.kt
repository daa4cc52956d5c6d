/*
 * Orders reservations by their from value, ascending, using compareValues.
 */
package profile

import reservation.Reservation

class ReservationDateComparator : Comparator<Reservation> {

    override fun compare(first: Reservation, second: Reservation): Int {
        return compareValues(first.from, second.from)
    }
}
