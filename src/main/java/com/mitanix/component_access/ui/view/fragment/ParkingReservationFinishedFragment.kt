/*
 * Hosts the screen shown once a parking reservation is finished, pairing its layout with its view
 * model through the base fragment.
 */
package com.mitanix.component_access.ui.view.fragment

import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.component_access.ui.viewmodel.ParkingReservationFinishedViewModel
import com.mitanix.component_access.databinding.ParkingReservationFinishedBinding
import eu.dralania.swp.park125.R.layout as LayoutResources

class ParkingReservationFinishedFragment : BaseSwpFragment<ParkingReservationFinishedBinding, ParkingReservationFinishedViewModel>(
    ParkingReservationFinishedViewModel::class,
    LayoutResources.fragmentParkingReservationFinished
) {
    /**
     * This fixed name identifies the screen to the base fragment.
     */
    override val screenName: String = "ParkingReservation_Finished"
}
