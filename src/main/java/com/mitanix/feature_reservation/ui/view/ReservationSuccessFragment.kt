/*
 * Shows the reservation success screen and tries to start each calendar intent the view model
 * emits.
 */
package com.mitanix.feature_reservation.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_reservation.ui.viewmodel.ReservationSuccessViewModel
import databinding.ReservationSuccessBinding
import eu.dralania.swp.park125.R.layout as AdditionalInfoLayoutIds
import utils.startOrIgnore

class ReservationSuccessFragment :
    BaseSwpFragment<ReservationSuccessBinding, ReservationSuccessViewModel>(
        ReservationSuccessViewModel::class,
        AdditionalInfoLayoutIds.reservation_success_screen
    ) {
    override val screenName = "Reservation_ReservationSuccess"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner delivers intents only while the view exists, so
        // requireContext is reached only while the fragment is attached.
        viewModel.calendarIntentLiveData.observe(viewLifecycleOwner) { onIntentReceived(it) }
    }

    private fun onIntentReceived(intent: Intent) {
        // Without an app that handles the calendar intent, nothing is started.
        requireContext().startOrIgnore(intent)
    }
}
