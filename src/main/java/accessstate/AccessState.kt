package accessstate

import eu.dralania.sharryaccess.domain.entity.AccessCard
import eu.dralania.sharryaccess.domain.entity.SdkAccessCard

/**
 * State of a provider's virtual card, as its AccessManager posts it (statusLiveData) and as the
 * access-card UI shows it. States that carry a card hold the SDK's view of it and, when the server
 * answered, the server's; the others hold none.
 */
sealed class AccessState(
    open val sdkAccessCard: SdkAccessCard? = null,
    open val accessCard: AccessCard? = null,
) {
    // Posted by the access managers.
    object Idle : AccessState()
    object Starting : AccessState()
    object Issuing : AccessState()
    object IssueFailed : AccessState()
    object Loading : AccessState()
    object Revoked : AccessState()
    object NoCard : AccessState()
    object UnknownState : AccessState()
    object CardAtAnotherDevice : AccessState()
    object AnotherDevice : AccessState()
    object Unavailable : AccessState()
    object ReadyToGenerate : AccessState()
    object Timeout : AccessState()
    object Failed : AccessState()
    class Active(override val sdkAccessCard: SdkAccessCard, override val accessCard: AccessCard?) : Ready(accessCard?.userId, sdkAccessCard, accessCard)
    class Pending(override val sdkAccessCard: SdkAccessCard, override val accessCard: AccessCard?) : AccessState()
    class Initiated(override val sdkAccessCard: SdkAccessCard, override val accessCard: AccessCard?) : AccessState()
    class Success(override val sdkAccessCard: SdkAccessCard, override val accessCard: AccessCard?) : Ready(accessCard?.userId, sdkAccessCard, accessCard)
    class Card(override val sdkAccessCard: SdkAccessCard, override val accessCard: AccessCard?) : Ready(accessCard?.userId, sdkAccessCard, accessCard)

    // Shown by the access-card UI (it maps the manager's state onto these).
    object Granted : AccessState()
    object Blocked : AccessState()
    object NotGranted : AccessState()
    object VirtualCardList : AccessState()
    object Preparing : AccessState()
    object Activating : AccessState()
    object Opening : AccessState()
    object Checking : AccessState()
    object Unknown : AccessState()
    object NotApproved : AccessState()
    object Revoking : AccessState()
    /** A card ready to open doors: the managers' Active, Success and Card are Ready with their card. */
    open class Ready(val userId: Long?, sdkAccessCard: SdkAccessCard? = null, accessCard: AccessCard? = null) : AccessState(sdkAccessCard, accessCard)

    /** The view model's names for two of the states the card view shows. */
    companion object {
        val Busy: AccessState get() = Blocked
        val NotSignedIn: AccessState get() = NotGranted
        /** The card view's state for a device with no card yet, which offers to issue one: HID's ReadyToGenerate. */
        val Waiting: AccessState get() = ReadyToGenerate
    }
}
