/*
 * Drives the list of reservation products, with loading and refresh handled by the base list view
 * model over the injected repository. The analytics category, item type and action names are fixed
 * overrides for that base class. Taps on login, verify or a product card are tracked first and
 * then handed to the session object, which opens the matching screen.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_reservation.data.repository.ReservationProductListRepository
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import org.koin.core.component.inject
import session.UserSession
import androidx.navigation.fragment.FragmentNavigator

class ProductListViewModel() : BaseSwpListFragmentViewModel<ReservationProductListRepository>() {

    override val eventCategory: String = "ContentEvents"
    override val itemType: String = "reservation"
    override val refreshAction: String = "RefreshSwiped"
    override val moreLoadAction: String = "MoreLoad"

    private val reservationUseCase: UserSession by inject()
    override val repository: ReservationProductListRepository by inject()
    private val appStateRepository: AppStateRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    val appStateLiveData: MutableLiveData<AppState> = appStateRepository.liveEntity

    private val hasPermission: Boolean

    init {
        // Read once at construction from the current signed-in user value. It is false when there
        // is no user, no permissions or a null flag, and it is not updated if the user changes
        // later.
        hasPermission = signedInUserRepository.liveEntity.value?.permissions?.reservationsAccess
            ?: false
        repository.refreshIfExpired() // the list loads when the screen opens
    }

    fun onLoginClicked() {
        trackEvent(action = "LoginTap")
        reservationUseCase.openLogin()
    }

    fun onVerifyClicked() {
        trackEvent(action = "VerifyTap")
        reservationUseCase.openVerification()
    }

    fun onCardClicked(reservationProduct: ReservationProduct, cardNumber: String?, position: Int, extras: FragmentNavigator.Extras?) {
        // The product id, as text, fills the itemType argument of the tracked event.
        trackEvent(itemType = reservationProduct.id.toString(), action = "CardTap")
        reservationUseCase.openProduct(reservationProduct.id, cardNumber, position, extras)
    }
}
