package navigation

/** Navigation from the profile screens (company, sign-out, special offers); NavigationRouter implements it. */
interface InvitationNavigator {
    fun openCompany(companyId: Long)
    fun logoutScreen()
    fun navigateNext()
    fun navigateToManualVerification()
}
