/*
 * Product list that sends dashboard as true, with a limit of 5, or a null limit when
 * BuildingConfig.isSlgFamily() holds.
 */
package com.mitanix.component_reservation.data.repository

import com.mitanix.base.domain.BuildingConfig

class BuildingReservationProductListRepository(
) : ReservationProductListRepository() {

    override val pageSize: Int? = if (BuildingConfig.isSlgFamily()) null else 5

    override val isEnabled = true
}
