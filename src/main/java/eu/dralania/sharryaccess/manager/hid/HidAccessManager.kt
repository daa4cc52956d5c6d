/*
 * Manages the HID virtual access card: it asks the server to issue a card, registers and refreshes
 * the SDK endpoint, and matches the SDK's first mobile key against the card details held on the
 * server. checkCard is the hub, and most API and SDK callbacks end by calling it again, so every
 * flow ends in a fresh state check. The outcome of each check is posted as an AccessState to a
 * single MutableLiveData. That LiveData and retryCount live on the singleton, so every caller and
 * every pending retry shares them. initAccess must run the SDK startup first, and only then
 * refresh the endpoint and check the card.
 */
package eu.dralania.sharryaccess.manager.hid

import androidx.lifecycle.MutableLiveData
import com.mitanix.base.device.extension.bgWork as backgroundWork
import accessstate.AccessState
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessCard
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.CardStatusType
import eu.dralania.sharryaccess.domain.entity.SdkAccessCard
import eu.dralania.sharryaccess.manager.AccessManager
import eu.dralania.sharryaccess.manager.ApiManager
import eu.dralania.sharryaccess.manager.ConnectionListener
import eu.dralania.sharryaccess.manager.StatusListener
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel
import kotlinx.coroutines.delay

/**
 * Being a Kotlin object, one instance serves the whole process, so its fields persist across every
 * call of every method below.
 */
object HidAccessManager : AccessManager {

    /**
     * Always HID, and passed to every ApiManager and logAction call here, so the server and the
     * logs scope everything to this provider.
     */
    val cardProvider: CardProvider by lazy {
        CardProvider.HID
    }
    /**
     * Starts as Idle until the first issue or check posts a state; statusLiveData and
     * getStatusLiveData both expose this same instance.
     */
    private val cardStateLiveData = MutableLiveData<AccessState>(AccessState.Idle)
    /**
     * Exposed through preferenceKey and getPreferenceKey; nothing else in this object reads it.
     */
    private const val binaryKeyName = "hid_binary_key"
    /**
     * Counts delayed re-checks made while no key is in the SDK; the limit of 6 is checked in the
     * ISSUE_INITIATED and detail-error branches.
     */
    private var retryCount = 0

    override fun issueCard() {
        // postValue hands the value to the main thread, so observers see Issuing later, and only
        // the last of several quick posts is delivered.
        getStatusLiveData().postValue(AccessState.Issuing)
        backgroundWork {
            // On success the server returns an invitation code, which sets up the SDK endpoint;
            // the endpoint is then updated and checkCard picks the final state, so Issuing stays
            // until that check posts.
            ApiManager.instance.issueVirtualCard(cardProvider,
                { invitationCode ->
                    HidSdkManager.instance.endpointSetup(invitationCode) {
                        // Only a success callback is passed here, so if the update fails nothing
                        // calls checkCard and the state stays Issuing.
                        HidSdkManager.instance.endpointUpdate({
                            checkCard()
                        })
                    }
                },
                {
                    // Issue failure ends the flow with no retry and no SDK calls.
                    getStatusLiveData().postValue(AccessState.IssueFailed)
                }
            )
        }
    }

    /**
     * Two paths: if the SDK holds a key with a card number, that card's server details decide the
     * state; if not, the server is asked for the user's card number, which may mean the card lives
     * on another device or is still pending.
     */
    override fun checkCard() {
        // Read on the calling thread before the background block starts; key is captured and
        // reused by every callback below.
        val key = HidSdkManager.instance.getFirstMobileKey()
        backgroundWork {
            val cardNumber = key?.d()
            // Both must be non-null; a key whose number is null takes the no-card branch as if the
            // SDK held no key.
            if (key != null && cardNumber != null) {
                ApiManager.instance.checkVirtualCardDetail(cardProvider, cardNumber, object :
                    ConnectionListener {
                    // Treated the same as a 404: the SDK has a card, but no card detail came back
                    // for it, so it is marked Unavailable.
                    override fun onConnected() {
                        DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessAnotherUserCard, "Check virtual card | card in SDK, card not received")
                        getStatusLiveData().postValue(AccessState.Unavailable)
                    }

                    override fun onCardReceived(accessCard: AccessCard) {
                        when (accessCard.cardState) {
                            // Server confirms the card, so the SDK key and server card are posted
                            // together and the reader starts scanning.
                            CardStatusType.ISSUED -> {
                                DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType("Access card is active"), "Check virtual card | card in SDK, received card from API, card state ISSUED")
                                getStatusLiveData().postValue(AccessState.Card(SdkAccessCard.from(key), accessCard))
                                HidSdkManager.instance.startHardwareScanning()
                            }
                            CardStatusType.ISSUE_INITIATED -> {
                                DralaniaAccess.logAction(cardProvider, LogLevel.ERROR, KibanaMessageType.AccessCardIsNotActive, "Check virtual card | card in SDK, received card from API, card state ISSUE INITIATED")
                                // Activation runs in the background while Initiated is posted at
                                // once below; if activation succeeds, checkCard runs again and
                                // should then see ISSUED.
                                ApiManager.instance.activateVirtualCard(cardProvider, cardNumber,
                                        {
                                            checkCard()
                                        },
                                        {

                                        }
                                )
                                getStatusLiveData().postValue(AccessState.Initiated(SdkAccessCard.from(key), accessCard))
                                HidSdkManager.instance.startHardwareScanning()
                            }
                            // Resetting retryCount here means a later pending card starts its
                            // retry budget from zero.
                            CardStatusType.REVOKED -> {
                                DralaniaAccess.logAction(cardProvider, LogLevel.WARNING, KibanaMessageType.AccessCardIsRevoked, "Check virtual card | card in SDK, received card from API, card state REVOKED")
                                retryCount = 0
                                getStatusLiveData().postValue(AccessState.Revoked)
                                // After the permanent revoke succeeds, checkCard re-evaluates, so
                                // Revoked is only a temporary state.
                                ApiManager.instance.revokePermanentlyVirtualCardFromUser(cardProvider, cardNumber) {
                                    checkCard()
                                }
                            }
                            else -> {
                                // Any other card state means no usable card, so scanning stops and
                                // the user is offered generation.
                                DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessReadyToGenerateCard, "Check virtual card | card in SDK, card not received, card state UNKNOWN STATE")
                                getStatusLiveData().postValue(AccessState.ReadyToGenerate)
                                HidSdkManager.instance.stopHardwareScanning()
                            }
                        }
                    }

                    override fun onConnectionError(errorCode: Int?) {
                        when (errorCode) {
                            // The server does not know this card for the user, so the SDK card is
                            // marked Unavailable without scanning.
                            404 -> {
                                DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessAnotherUserCard, "Check virtual card | card in SDK, connection error, error code: $errorCode")
                                getStatusLiveData().postValue(AccessState.Unavailable)
                            }
                            403 -> {

                            }
                            else -> {
                                DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessNetworkError, "Check virtual card | card in SDK, connection error, error code: $errorCode")
                                // For other errors, including a null code, the local key is still
                                // posted with null server details and scanning starts, so the card
                                // stays usable without a server reply.
                                getStatusLiveData().postValue(AccessState.Card(SdkAccessCard.from(key), null))
                                HidSdkManager.instance.startHardwareScanning()
                            }
                        }
                    }
                })
            } else {
                // Three outcomes: a number leads to a detail check, onSuccess without a number
                // means the user has no card, and onFailure only stops scanning and posts no
                // state.
                ApiManager.instance.getVirtualCardNumber(cardProvider, object : StatusListener {
                    override fun onCardNumberReceived(cardNumber: String) {
                        DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessCardIsAtAnotherDevice, "Check virtual card | no card in SDK, received card from API, card state ISSUED")
                        ApiManager.instance.checkVirtualCardDetail(
                                cardProvider,
                                cardNumber,
                                object : ConnectionListener {
                                    // Posts nothing, so observers keep whatever state was posted
                                    // before.
                                    override fun onConnected() {
                                        DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessReadyToGenerateCard, "Check virtual card | no card in SDK, no detail card received")
                                    }

                                    override fun onCardReceived(accessCard: AccessCard) {
                                        when (accessCard.cardState) {
                                            // Issued on the server but missing from this SDK, so
                                            // it is shown as AnotherDevice and no scanning is
                                            // started.
                                            CardStatusType.ISSUED -> {
                                                DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessCardIsAtAnotherDevice, "Check virtual card | no card in SDK, received card from API, card state ISSUED")
                                                getStatusLiveData().postValue(AccessState.AnotherDevice)
                                            }
                                            CardStatusType.ISSUE_INITIATED -> {
                                                // retryCount lives on the singleton, so it counts
                                                // attempts across successive checkCard calls. Up to
                                                // 6 delayed retries of 10 s each run, about 60 s
                                                // plus endpoint update time, before giving up. It is
                                                // reset on give-up here and after detail errors, and
                                                // in the REVOKED branches.
                                                if (retryCount < 6) {
                                                    DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessExpectingCard, "Check virtual card | no card in SDK, received card from API, card state ISSUE_INITIATED, retry attempt")
                                                    ++retryCount
                                                    // Update the endpoint after a delay, then check the card again
                                                    backgroundWork {
                                                        delay(10 * 1000)
                                                        // Both callbacks call checkCard, so the next check
                                                        // runs whether or not the update worked; if the key
                                                        // has arrived by then, the SDK path takes over.
                                                        // Example: six pending replies push retryCount to 6,
                                                        // and the seventh reply takes the give-up branch.
                                                        HidSdkManager.instance.endpointUpdate(
                                                                {
                                                                    checkCard()
                                                                },
                                                                {
                                                                    checkCard()
                                                                }
                                                        )
                                                    }
                                                } else {
                                                    // Reset before cancelling, so a later issue attempt
                                                    // gets a full six retries.
                                                    retryCount = 0
                                                    DralaniaAccess.logAction(cardProvider, LogLevel.ERROR, KibanaMessageType.AccessExpectingCardFailedAfterTimeout, "Check virtual card | no card in SDK, received card from API, card state ISSUE INITIATED, stop retrying")
                                                    // cancelCard runs in the background, and its success
                                                    // callbacks call checkCard, which may later replace
                                                    // the Failed posted below.
                                                    cancelCard()
                                                    getStatusLiveData().postValue(AccessState.Failed)
                                                }
                                            }
                                            // Same handling as the SDK path's REVOKED branch,
                                            // except that scanning is never started here.
                                            CardStatusType.REVOKED -> {
                                                DralaniaAccess.logAction(cardProvider, LogLevel.WARNING, KibanaMessageType.AccessCardIsRevoked, "Check virtual card | no card in SDK, received card from API, card state REVOKED")
                                                retryCount = 0
                                                getStatusLiveData().postValue(AccessState.Revoked)
                                                ApiManager.instance.revokePermanentlyVirtualCardFromUser(cardProvider, cardNumber) {
                                                    checkCard()
                                                }
                                            }
                                            else -> {
                                                DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessReadyToGenerateCard, "Check virtual card | no card in SDK, received card from API, card state UNKNOWN STATE")
                                                getStatusLiveData().postValue(AccessState.ReadyToGenerate)
                                                HidSdkManager.instance.stopHardwareScanning()
                                            }
                                        }
                                    }

                                    // Unlike the SDK path, errors here post no state; 404 and 403
                                    // get no special case.
                                    override fun onConnectionError(errorCode: Int?) {
                                        DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessNetworkError, "Check virtual card | no card in SDK, detail card connection error, error code: $errorCode")
                                        // Retries after a delay, sharing retryCount with the
                                        // ISSUE_INITIATED retries, and gives up at the same limit.
                                        if (retryCount < 6) {
                                            ++retryCount
                                            backgroundWork {
                                                delay(10 * 1000)
                                                checkCard()
                                            }
                                        } else {
                                            // After the sixth failed retry the counter is cleared
                                            // and no further check is scheduled, so the chain
                                            // stops until checkCard is called again.
                                            retryCount = 0
                                        }
                                    }
                                }
                        )
                    }

                    // onSuccess without a number means the server has no card for this user.
                    override fun onSuccess() {
                        DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessReadyToGenerateCard, "Check virtual card | no card in SDK, no card number on server")
                        getStatusLiveData().postValue(AccessState.ReadyToGenerate)
                        HidSdkManager.instance.stopHardwareScanning()
                    }

                    // Only scanning stops; the LiveData keeps its previous state.
                    override fun onFailure() {
                        DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessNetworkError, "Check virtual card | no card in SDK, connection error")
                        HidSdkManager.instance.stopHardwareScanning()
                    }
                })
            }
        }
    }

    /**
     * Startup runs first; the endpoint is refreshed and the card checked only when a previous
     * setup completed, so a device that never issued a card stays Idle.
     */
    override fun initAccess() {
        HidSdkManager.instance.applicationStartup {
            if (HidSdkManager.instance.isEndpointSetupComplete()) {
                HidSdkManager.instance.endpointUpdate({
                    checkCard()
                })
            }
        }
    }

    /**
     * The completion callback is empty, so no state is posted and no check runs after
     * unregistering.
     */
    override fun unregisterEndpoint() {
        HidSdkManager.instance.unregisterEndpoint {

        }
    }

    /**
     * Same object as getStatusLiveData returns; posting through either reaches the same observers.
     */
    override val statusLiveData: MutableLiveData<AccessState> get() = cardStateLiveData
    /**
     * JvmName keeps this function's JVM name from clashing with the property getter above, which
     * compiles to getStatusLiveData.
     */
    @JvmName("statusLiveDataOf") fun getStatusLiveData(): MutableLiveData<AccessState> = cardStateLiveData

    override val preferenceKey: String get() = binaryKeyName
    /**
     * Renamed on the JVM for the same reason as statusLiveDataOf, to avoid clashing with the
     * preferenceKey getter.
     */
    @JvmName("preferenceKeyOf") fun getPreferenceKey(): String = binaryKeyName

    /**
     * Only the connection callbacks are released; retryCount and the LiveData keep their values.
     */
    override fun destroy() {
        HidConnectionManager.instance.unregisterCallbacks()
    }

    /**
     * Goes straight to the SDK; this method posts no state and makes no card check.
     */
    override fun startNfc() {
        HidSdkManager.instance.openDoor()
    }

    /**
     * Reads the card number and then its state from the server: ISSUED is revoked permanently,
     * ISSUE_INITIATED is cancelled using the card's userId, and each success re-runs checkCard.
     */
    override fun cancelCard() {
        backgroundWork {
            ApiManager.instance.getVirtualCardNumber(cardProvider, object : StatusListener {
                override fun onCardNumberReceived(cardNumber: String) {
                    ApiManager.instance.checkVirtualCardDetail(cardProvider, cardNumber, object :
                            ConnectionListener {
                        override fun onConnected() {

                        }

                        override fun onCardReceived(accessCard: AccessCard) {
                            when (accessCard.cardState) {
                                CardStatusType.ISSUED -> {
                                    ApiManager.instance.revokePermanentlyVirtualCardFromUser(cardProvider, cardNumber) {
                                        checkCard()
                                    }
                                }
                                CardStatusType.ISSUE_INITIATED -> {
                                    ApiManager.instance.cancelVirtualCard(cardProvider, cardNumber, accessCard.userId) {
                                        checkCard()
                                    }
                                }
                                else -> {
                                    // Revoked or unknown cards are only logged; no state is posted
                                    // and checkCard is not called.
                                    DralaniaAccess.logAction(cardProvider, LogLevel.ERROR, KibanaMessageType("Card in unknown state or revoked"), "Cancel card attempt | Card in unknown state or revoked")
                                }
                            }
                        }

                        override fun onConnectionError(errorCode: Int?) {

                        }
                    })
                }

                override fun onSuccess() {

                }

                override fun onFailure() {

                }
            })
        }
    }

    /**
     * Skips the detail check and revokes whatever card number the server returns, whatever its
     * state, then re-runs checkCard.
     */
    override fun revokeCard() {
        backgroundWork {
            ApiManager.instance.getVirtualCardNumber(cardProvider, object : StatusListener {
                override fun onCardNumberReceived(cardNumber: String) {
                    ApiManager.instance.revokePermanentlyVirtualCardFromUser(cardProvider, cardNumber) {
                        checkCard()
                    }
                }

                override fun onSuccess() {

                }

                override fun onFailure() {

                }
            })
        }
    }

    /**
     * Only scanning stops; this method posts no state.
     */
    override fun stopScanning() {
        HidSdkManager.instance.stopHardwareScanning()
    }

}
