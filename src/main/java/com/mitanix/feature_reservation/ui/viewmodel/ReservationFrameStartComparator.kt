/*
 * Orders items by their start time, casting both to ReservationFrame;
 * getStartEndFromSelectedDateFrames uses it to find the first and last selected frames.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import com.mitanix.component_reservation.domain.entity.ReservationFrame
import java.util.Comparator

class ReservationFrameStartComparator<T>: Comparator<T> {
    override fun compare(o1: T?, o2: T?): Int {
        return compareValues(
            (o1 as ReservationFrame).from,
            ( o2 as ReservationFrame).from
        )
    }
}
