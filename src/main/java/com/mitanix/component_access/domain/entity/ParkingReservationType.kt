/*
 * Reservation types; the two employee ones are linked to string resources.
 */
package com.mitanix.component_access.domain.entity

import eu.dralania.swp.park125.R.string as StringResources

enum class ParkingReservationType(
    val stringRes: Int? = null
) {
    EMPLOYEE_LONG_TERM(StringResources.reservation_type_employee_long_term),
    EMPLOYEE_SHORT_TERM(StringResources.reservation_type_employee_short_term),
    /**
     * Takes the default, so its stringRes is null.
     */
    UNKNOWN
}
