/*
 * Orders public transports by departure time, earliest first; Kotlin's compareValues puts null
 * times before all others.
 */
package com.mitanix.component_transport.data.repository

import com.mitanix.component_transport.domain.entity.PublicTransport

class DepartureTimeComparator : Comparator<PublicTransport> {
    override fun compare(o1: PublicTransport, o2: PublicTransport): Int {
        return compareValues(o1.departureTime, o2.departureTime)
    }
}
