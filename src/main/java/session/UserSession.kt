package session

import androidx.navigation.fragment.FragmentNavigator

/**
 * Where the reservation screens go next (item list, item detail, add-on form, confirmation,
 * reservation detail). The app's navigation router implements it.
 */
interface UserSession {
    fun openLogin()
    fun openVerification()
    fun openProduct(productId: Long, cardNumber: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openReservationForm(productId: Long)
    /** [reservationJson] is the created or edited reservation as JSON text (ReservationJsonStringMapper). */
    fun showReservationResult(reservationJson: String, isEdit: Boolean)
    fun onReservationCompleted(reservationJson: String, isEdit: Boolean)
    fun onReservationCompleted()
    fun onReservationDeleted()
    fun editReservation(productId: Long, reservationId: Long, reservationFramesJsons: Array<String>?)
}
