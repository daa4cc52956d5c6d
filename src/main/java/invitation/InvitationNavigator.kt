package invitation

import androidx.navigation.fragment.FragmentNavigator

/**
 * What the feature screens ask of the navigation for the guest-invitation and profile screens; NavigationRouter
 * implements it (openScreenNNN follows action or destination NNN of the graph).
 */
interface InvitationNavigator {
    fun openScreen1502(extras: FragmentNavigator.Extras?)
    fun showInvitation(invitationId: Long, listName: String?, position: Int, showOnlyMode: Boolean, extras: FragmentNavigator.Extras?)
    fun openScreen44()
    fun showScreen44()
    fun openInvitationScreen()
    fun showInvitationScreen()
    fun openInvitation(invitationId: Long, listName: String?, pagePosition: Int, openEditPanel: Boolean, extras: FragmentNavigator.Extras?)
    fun navigateToInvitationScreen()
    fun openScreen1504()
    fun openScreen1503()
    fun openScreen1500()
    fun openScreen51()
    fun openScreen1501()
    // The profile and invitation screens' callers
    fun logoutScreen()
    fun navigateNext()
    fun navigateToManualVerification()
    fun openAddToCart(productReservationItemId: Long, reservationId: Long, reservationFramesJsons: Array<String>?, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openReservations()
    fun openCompany(companyId: Long)
    fun reloadInvitations()
    fun showInvitationResent()
}
