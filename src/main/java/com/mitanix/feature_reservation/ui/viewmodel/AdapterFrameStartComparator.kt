/*
 * Orders items by the start time of the wrapped reservation frame, casting both arguments to
 * AdapterReservationFrame; rebuildAdapterFrames sorts with it.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import reservation.adapters.ReservationFramesAdapter.AdapterReservationFrame
import java.util.Comparator

class AdapterFrameStartComparator<T>: Comparator<T> {
    override fun compare(o1: T?, o2: T?): Int {
        return compareValues(
            (o1 as AdapterReservationFrame).frame.from,
            ( o2 as AdapterReservationFrame).frame.from
        )
    }
}
