/*
 * Declares the navigation calls that the product and reservation screens make; an implementation
 * decides where each call leads. Several calls pass a reservation as a JSON string together with a
 * reservationEdit flag. Reservation frames travel as an array of JSON strings, and that array may
 * be null. Calls that open an item from a list take a list name, a position and optional
 * FragmentNavigator extras for a shared-element transition.
 */
package session

import androidx.navigation.fragment.FragmentNavigator

/**
 * What the feature screens ask of the navigation for the reservation screens; NavigationRouter
 * implements it (openScreenNNN follows action or destination NNN of the graph).
 */
interface UserSession {
    fun openScreen25()
    fun showProductReservationItem(productReservationId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openScreen1303()
    fun showScreen25()
    fun showReservationItem(reservationJson: String, reservationEdit: Boolean)
    fun showProductReservationFramesAlt(productReservationId: Long, reservationId: Long, reservationFramesJsons: Array<String>?, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openScreen1310()
    fun openScreen1302()
    fun openScreen1308()
    fun openScreen50()
    fun showProductReservationFramesEdit(productReservationId: Long, reservationId: Long, reservationFramesJsons: Array<String>?)
    fun showProductReservationItemEdit(productReservationId: Long)
    fun showReservationEdit(reservationJson: String, reservationEdit: Boolean)
    fun navigateToScreen25()
    // The reservation screens' callers
    fun openProduct(productId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openLogin()
    fun openVerification()
    fun openReservationForm(productReservationItemId: Long)
    fun showReservationResult(reservationJson: String, reservationEdit: Boolean)
    /**
     * There are two overloads: this one carries no reservation, and the next passes the
     * reservation JSON and whether the reservation was an edit.
     */
    fun onReservationCompleted()
    fun onReservationCompleted(reservationJson: String, reservationEdit: Boolean)
    fun editReservation(productReservationItemId: Long, reservationId: Long, reservationFramesJsons: Array<String>?)
    fun onReservationDeleted()
}
