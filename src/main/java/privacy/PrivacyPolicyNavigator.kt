package privacy



/**
 * What the feature screens ask of the navigation for the sign-in, sign-up, terms, privacy and tutorial screens; NavigationRouter
 * implements it (openScreenNNN follows action or destination NNN of the graph).
 */
interface PrivacyPolicyNavigator {
    fun openScreen303()
    fun openScreen406()
    fun openScreen1409WithoutActionButtons()
    fun openScreen302WithUserEmail(userEmail: String)
    fun openScreen308()
    fun openScreen300WithoutActionButtons()
    fun openScreen6WithPopup()
    fun openScreen407WithUserEmail(userEmail: String)
    fun openScreen80()
    fun openScreen401()
    fun openScreen304()
    fun openScreen307()
    fun openScreen305()
    fun openScreen501()
    fun openScreen301WithUserEmail(userEmail: String)
    fun openScreen1407WithoutActionButtons()
    fun openScreen500WithUserEmail(userEmail: String)
    fun openScreen402()
    fun openScreen310WithoutActionButtons()
    fun openScreen306()
    fun openScreen400()
    fun openScreen202()
    fun openScreen503()
    fun openScreen9WithPopup()
    fun openScreen403()
    fun openScreen500()
    fun openScreen309()
    fun openScreen5()
    // The auth screens' callers
    fun openSignUp()
    fun openPrivacyPolicy()
    fun openSignIn()
    fun openForbidden()
    fun openMain()
    fun openCompanies(userEmail: String)
    fun openForgotPassword()
    fun openSignInSuccess(userEmail: String)
    fun openSignUpSuccess()
    fun openHome()
    fun openHome(userEmail: String)
    fun onAgreedWithEmail(userEmail: String)
    fun onUpdatedPolicyAgreed()
    fun navigateNext()
    fun navigateFromForbiddenEmail()
    fun navigateToHome()
    fun navigateToSignUp()
    fun navigateToSpecialOfferPermission()
}
