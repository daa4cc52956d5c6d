package privacy

/**
 * Navigation of the sign-in flow (sign-in, building pick, code, sign-up, forbidden e-mail, privacy
 * policy, terms); NavigationRouter implements it.
 */
interface PrivacyPolicyNavigator {
    fun openForbidden()
    fun openCompanies(email: String)
    fun openSignInSuccess(email: String)
    fun openMain()
    fun openSignUp()
    fun openForgotPassword()
    fun openPrivacyPolicy()
    fun openSignUpSuccess()
    fun openSignIn()
    fun openHome()
    fun openHome(email: String)
    fun onAgreedWithEmail(email: String)
    fun onUpdatedPolicyAgreed()
    fun navigateNext()
    fun navigateToSpecialOfferPermission()
    fun navigateToSignUp()
    fun navigateToHome()
    fun navigateFromForbiddenEmail()
}
