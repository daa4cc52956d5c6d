/*
 * Lists reservation products under a toolbar, handing the list, offline screen and title to the
 * base list fragment through the overridden properties. Clicking a product passes it to the view
 * model along with its card view, access card and extras. Each app state change reports an
 * analytics screen name chosen from the auth state.
 */
package com.mitanix.feature_reservation.ui.view

import reservation.adapters.ProductListAdapter
import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.feature_reservation.ui.viewmodel.ProductListViewModel
import databinding.ProductListBinding
import eu.dralania.swp.park125.R.layout as AdditionalInfoLayoutIds
import eu.dralania.swp.park125.R.string as AdditionalInfoStrings

class ProductListFragment : BaseSwpListToolbarFragment<ProductListBinding, ProductListViewModel, ReservationProduct>(
    ProductListViewModel::class,
    AdditionalInfoLayoutIds.product_list_screen
) {
    override val screenName = "Reservation_ItemsList"

    override var titleResId: Int? = AdditionalInfoStrings.reservation_list_title

    override val screenType = OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS

    override val moduleType = OfflineScreenModuleType.RESERVATION

    /**
     * The offline screen's retry and back actions are bound to the view model's login and verify
     * handlers, not to a reload or a back navigation.
     */
    override val retryAction: () -> Unit = { viewModel.onLoginClicked() }

    override val backAction: () -> Unit = { viewModel.onVerifyClicked() }

    override val adapter by lazy {
        ProductListAdapter().apply {
            // The !! throws if the adapter reports a click without a product.
            clickWithSharedCallback = { reservationProduct, cardView, accessCard, extras ->
                // On product clicked:
                viewModel.onCardClicked(reservationProduct!!, cardView, accessCard, extras)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeAuthState()
    }

    private fun observeAuthState() {
        viewModel.appStateLiveData.observe(viewLifecycleOwner) {
            onAuthStateChanged(it)
        }
    }

    private fun onAuthStateChanged(appState: AppState) {
        // The when covers every listed auth state. Signed-in and verified users report this
        // screen's own name; everyone else reports a name for a missing login or a missing
        // verification.
        analytics.setCurrentScreen(
            requireActivity(), when (appState.authState) {
                AuthState.DEFAULT, AuthState.ANONYMOUS ->
                    "Reservation_NotLoggedIn"

                AuthState.SIGNED_IN, AuthState.VERIFIED ->
                    screenName

                AuthState.NOT_VERIFIED, AuthState.MANUAL_VERIFICATION_REQUIRED, AuthState.MANUAL_VERIFICATION_WAITING ->
                    "Reservation_NotVerified"
            }, null
        )
    }
}
