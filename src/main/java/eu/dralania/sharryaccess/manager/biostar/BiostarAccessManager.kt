/*
 * Runs virtual access cards for the BIOSTAR provider: it keeps a per-user string in shared
 * preferences, issues and revokes cards through ApiManager, and drives BiostarSdkManager. Setup
 * goes startApplication, then setupEndpoint with the stored or freshly issued value, then
 * checkCard. checkCard reads the card number and then the card detail from the server, and maps
 * the card state to an AccessState posted on statusLiveData. Many callbacks call checkCard again
 * after activation, revocation, cancellation or a delayed retry, so one check can start a chain of
 * later checks. Those chained checks share the object's single retryCount.
 */
package eu.dralania.sharryaccess.manager.biostar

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
import org.joda.time.DateTime

/**
 * A singleton that implements AccessManager, so statusLiveData, retryCount and the stored
 * preference value are shared by every caller in the process.
 */
object BiostarAccessManager : AccessManager {

    /**
     * The object is a singleton, so this one counter is shared by every checkCard call. It counts
     * ISSUE_INITIATED polls and detail error retries when the SDK has no access manager. It goes back to 0 on REVOKED and
     * after the polling gives up.
     */
    private var retryCount = 0

    /**
     * Passed to the ApiManager and logAction calls below, so server requests and log entries are
     * attributed to the BIOSTAR provider.
     */
    val cardProvider by lazy { CardProvider.BIOSTAR }

    /**
     * Prefix of the per-user preference key; for a user id of 42 the value is stored under
     * "biostar_binary_key/42", so each user on the device gets a separate entry.
     */
    override val preferenceKey: String = "biostar_binary_key"

    /**
     * Starts at Idle. Every update goes through postValue because it comes from background work or
     * API callbacks; LiveData may deliver only the last of several values posted in quick
     * succession.
     */
    override val statusLiveData = MutableLiveData<AccessState>(AccessState.Idle)

    /**
     * Renames the getter for the JVM because the default getter name, getStoredValue, would clash
     * with the overridden getStoredValue() function below.
     */
    @get:JvmName("storedValueOfUser")
    val storedValue: String?
        get() = DralaniaAccess.run {
            // The user id is read on each access, so the value follows whichever user is current;
            // with no user id the preferences are not read and null is returned.
            val userId = userIdCallback.invoke()
            if (userId != null) {
                return@run sharedPreferences.getString("$preferenceKey/$userId", null)
            }

            return@run null
        }

    /**
     * Deletes the current user's entry; with no user id it does nothing. apply() commits the
     * change asynchronously, so a read right afterwards in the same process still sees the
     * in-memory edit.
     */
    fun removeStoredValue() = DralaniaAccess.run {
        val userId = userIdCallback.invoke()
        if (userId != null) {
            val editor = sharedPreferences.edit()
            editor.remove("$preferenceKey/$userId")
            editor.apply()
        }
    }

    override fun getStoredValue(): String? = storedValue

    /**
     * Writes under the same per-user key that storedValue reads; if there is no user id the data
     * is silently dropped.
     */
    override fun putStoredValue(data: String?) = DralaniaAccess.run {
        val userId = userIdCallback.invoke()
        if (userId != null) {
            val editor = sharedPreferences.edit()
            editor.putString("$preferenceKey/$userId", data)
            editor.apply()
        }
    }

    /**
     * The steps are nested callbacks so they run in order: the SDK application starts first, then
     * the endpoint is set up with the stored value, then the card is checked. Without a stored
     * value no endpoint is set up and checkCard is not called.
     */
    override fun initAccess() {

        BiostarSdkManager.startApplication {
            storedValue?.let {
                BiostarSdkManager.setupEndpoint(it) {
                    this.checkCard()
                }
            }
        }

    }

    /**
     * Opening the door is delegated to the SDK's release call; openDoorManually below takes the
     * same path.
     */
    override fun openDoor() {
        BiostarSdkManager.release()
    }

    override fun openDoorManually() = openDoor()

    /**
     * Starting is posted at once, before any network work. The value returned by issueVirtualCard
     * is stored before the endpoint is set up, so a later initAccess can reuse it; the second
     * callback passed to issueVirtualCard posts Issuing.
     */
    override fun issueCard() {
        statusLiveData.postValue(AccessState.Starting)

        backgroundWork {
            ApiManager.issueVirtualCard(cardProvider, { output ->
                putStoredValue(output)
                BiostarSdkManager.setupEndpoint(output) {
                    this.checkCard()
                }
            }, {
                statusLiveData.postValue(AccessState.Issuing)
            })
        }

    }

    /**
     * Central state check. It branches on whether the SDK currently holds an access manager. In
     * both branches it fetches the card number first and then the card detail, and the detail's
     * state decides which AccessState is posted.
     */
    override fun checkCard() {
        backgroundWork {
            // This branch expects the card to live on this device, and maps card states to Active,
            // Pending, Revoked, NoCard or UnknownState.
            if (BiostarSdkManager.hasAccessManager()) {

                ApiManager.getVirtualCardNumber(cardProvider, object : StatusListener {
                    override fun onCardNumberReceived(cardNumber: String) {
                        ApiManager.checkVirtualCardDetail(
                            cardProvider,
                            cardNumber,
                            object : ConnectionListener {
                                // The detail call succeeded but returned no card, which is
                                // reported as NoCard.
                                override fun onConnected() {
                                    DralaniaAccess.logAction(
                                        cardProvider,
                                        LogLevel.INFO,
                                        KibanaMessageType.AccessAnotherUserCard,
                                        "Check virtual card | card in SDK, card not received"
                                    )
                                    statusLiveData.postValue(AccessState.NoCard)
                                }

                                override fun onCardReceived(accessCard: AccessCard) {
                                    when (accessCard.cardState) {
                                        CardStatusType.ISSUED -> {
                                            DralaniaAccess.logAction(
                                                cardProvider,
                                                LogLevel.INFO,
                                                KibanaMessageType("Access card is active"),
                                                "Check virtual card | card in SDK, received card from API, card state ISSUED"
                                            )
                                            // Both timestamps of the SDK card are set to the
                                            // moment of the check, not to any value from the
                                            // server.
                                            statusLiveData.postValue(
                                                AccessState.Active(
                                                    SdkAccessCard(
                                                        cardNumber,
                                                        true,
                                                        DateTime.now(),
                                                        DateTime.now()
                                                    ), accessCard
                                                )
                                            )
                                            // The foreground notification is started after Active
                                            // is posted, and again for Pending and for most
                                            // connection errors.
                                            BiostarSdkManager.startForegroundNotification()
                                        }
                                        CardStatusType.ISSUE_INITIATED -> {
                                            DralaniaAccess.logAction(
                                                cardProvider,
                                                LogLevel.ERROR,
                                                KibanaMessageType.AccessCardIsNotActive,
                                                "Check virtual card | card in SDK, received card from API, card state ISSUE INITIATED"
                                            )
                                            // Activation is requested, and Pending is posted right
                                            // after without waiting for it. The first callback
                                            // re-runs checkCard, so Pending is replaced by
                                            // whatever that next check finds; the second callback
                                            // is empty, so in that case Pending stays.
                                            ApiManager.activateVirtualCard(
                                                cardProvider,
                                                cardNumber,
                                                {
                                                    checkCard()
                                                },
                                                {

                                                })
                                            statusLiveData.postValue(
                                                AccessState.Pending(
                                                    SdkAccessCard(
                                                        cardNumber,
                                                        true,
                                                        DateTime.now(),
                                                        DateTime.now()
                                                    ), accessCard
                                                )
                                            )
                                            BiostarSdkManager.startForegroundNotification()
                                        }
                                        CardStatusType.REVOKED -> {
                                            DralaniaAccess.logAction(
                                                cardProvider,
                                                LogLevel.WARNING,
                                                KibanaMessageType.AccessCardIsRevoked,
                                                "Check virtual card | card in SDK, received card from API, card state REVOKED"
                                            )
                                            // The counter is cleared so that polling for a later
                                            // card starts again from zero.
                                            retryCount = 0
                                            statusLiveData.postValue(AccessState.Revoked)
                                            // Permanent revocation happens only when the detail
                                            // carries a virtual card number; if it is null the
                                            // state stays Revoked and no further check is started.
                                            accessCard.virtualCardNumber?.let { it1 ->
                                                ApiManager.revokePermanentlyVirtualCardFromUser(
                                                    cardProvider,
                                                    it1,
                                                    {
                                                        checkCard()
                                                    }
                                                )
                                            }
                                        }
                                        else -> {
                                            DralaniaAccess.logAction(
                                                cardProvider,
                                                LogLevel.INFO,
                                                KibanaMessageType.AccessReadyToGenerateCard,
                                                "Check virtual card | card in SDK, received card from API, card state UNKNOWN STATE"
                                            )
                                            statusLiveData.postValue(AccessState.UnknownState)

                                        }
                                    }
                                }

                                // 404 is shown as NoCard. 403 posts and logs nothing, so the
                                // previous state stays. Any other code, including null, is logged
                                // and starts the notification without changing the state.
                                override fun onConnectionError(errorCode: Int?) {

                                    when (errorCode) {
                                        404 -> {
                                            DralaniaAccess.logAction(
                                                cardProvider,
                                                LogLevel.INFO,
                                                KibanaMessageType.AccessAnotherUserCard,
                                                "Check virtual card | card in SDK, connection error, error code: $errorCode"
                                            )
                                            statusLiveData.postValue(AccessState.NoCard)
                                        }
                                        403 -> {
                                            // Forbidden is ignored
                                        }
                                        else -> {
                                            DralaniaAccess.logAction(
                                                cardProvider,
                                                LogLevel.INFO,
                                                KibanaMessageType.AccessNetworkError,
                                                "Check virtual card | card in SDK, connection error, error code: $errorCode"
                                            )
                                            BiostarSdkManager.startForegroundNotification()
                                        }
                                    }
                                }

                            })
                    }

                    // In this branch onSuccess means the lookup returned no card number. The
                    // user's stored value is removed and checkCard runs again at once, with no
                    // delay and no retry counter.
                    override fun onSuccess() {
                        DralaniaAccess.logAction(
                            cardProvider,
                            LogLevel.INFO,
                            KibanaMessageType.AccessAnotherUserCard,
                            "Check virtual card | card in SDK, card not received"
                        )
                        removeStoredValue()
                        checkCard()
                    }

                    // A failed number lookup leaves the posted state unchanged and only logs and
                    // starts the notification.
                    override fun onFailure() {
                        DralaniaAccess.logAction(
                            cardProvider,
                            LogLevel.INFO,
                            KibanaMessageType.AccessNetworkError,
                            "Check virtual card | card in SDK, connection error, error code"
                        )
                        BiostarSdkManager.startForegroundNotification()
                    }

                })
            } else {
                // The SDK has no access manager, so any card the server reports is treated as held
                // elsewhere or still being issued.
                ApiManager.getVirtualCardNumber(cardProvider, object : StatusListener {
                    override fun onCardNumberReceived(cardNumber: String) {
                        DralaniaAccess.logAction(
                            cardProvider,
                            LogLevel.INFO,
                            KibanaMessageType.AccessCardIsAtAnotherDevice,
                            "Check virtual card | no card in SDK, received card from API, card state ISSUED"
                        )
                        // The card number exists, so its detail is fetched to tell a card in use
                        // on another device from one that is still issuing.
                        ApiManager.checkVirtualCardDetail(
                            cardProvider,
                            cardNumber,
                            object : ConnectionListener {
                                // Only logged here; no state is posted, so observers keep the
                                // previous value.
                                override fun onConnected() {
                                    DralaniaAccess.logAction(
                                        cardProvider,
                                        LogLevel.INFO,
                                        KibanaMessageType.AccessReadyToGenerateCard,
                                        "Check virtual card | no card in SDK, no detail card received"
                                    )
                                }

                                override fun onCardReceived(accessCard: AccessCard) {
                                    when (accessCard.cardState) {
                                        CardStatusType.ISSUED -> {
                                            DralaniaAccess.logAction(
                                                cardProvider,
                                                LogLevel.INFO,
                                                KibanaMessageType.AccessCardIsAtAnotherDevice,
                                                "Check virtual card | no card in SDK, received card from API, card state ISSUED"
                                            )
                                            // An ISSUED card that is not in the local SDK is
                                            // reported as held by another device.
                                            statusLiveData.postValue(AccessState.CardAtAnotherDevice)
                                        }
                                        CardStatusType.ISSUE_INITIATED -> {

                                            // Card is still being issued: poll again, give up after 6 attempts
                                            if (retryCount < 6) {
                                                DralaniaAccess.logAction(
                                                    cardProvider,
                                                    LogLevel.INFO,
                                                    KibanaMessageType.AccessExpectingCard,
                                                    "Check virtual card | no card in SDK, received card from API, card state ISSUE_INITIATED, retry attempt"
                                                )
                                                // The counter is raised before the delayed retry is
                                                // scheduled. With retryCount starting at 0, checks
                                                // at 0 through 5 each schedule a retry, giving 6
                                                // polls about 10 seconds apart before the check at 6
                                                // gives up.
                                                retryCount++
                                                backgroundWork {
                                                    // The delay runs inside a new background block, so
                                                    // this callback returns at once and the retry
                                                    // happens about 10 seconds later.
                                                    delay(10000)
                                                    checkCard()
                                                }

                                            } else {
                                                // The counter is reset before cancelling. cancelCard
                                                // fetches the card again and, for ISSUE_INITIATED,
                                                // cancels it and then re-checks. Timeout is posted
                                                // right after cancelCard starts, not after it
                                                // finishes.
                                                retryCount = 0
                                                DralaniaAccess.logAction(
                                                    cardProvider,
                                                    LogLevel.ERROR,
                                                    KibanaMessageType.AccessExpectingCardFailedAfterTimeout,
                                                    "Check virtual card | no card in SDK, received card from API, card state ISSUE INITIATED, stop retrying"
                                                )
                                                cancelCard()
                                                statusLiveData.postValue(AccessState.Timeout)
                                            }

                                        }
                                        CardStatusType.REVOKED -> {
                                            DralaniaAccess.logAction(
                                                cardProvider,
                                                LogLevel.WARNING,
                                                KibanaMessageType.AccessCardIsRevoked,
                                                "Check virtual card | no card in SDK, received card from API, card state REVOKED"
                                            )
                                            retryCount = 0
                                            statusLiveData.postValue(AccessState.Revoked)
                                            // Here the card number from the lookup is used for
                                            // revocation, not the detail's own number; its
                                            // callback re-runs checkCard.
                                            ApiManager.revokePermanentlyVirtualCardFromUser(
                                                cardProvider,
                                                cardNumber,
                                                {
                                                    checkCard()
                                                }
                                            )
                                        }
                                        else -> {
                                            DralaniaAccess.logAction(
                                                cardProvider,
                                                LogLevel.INFO,
                                                KibanaMessageType.AccessReadyToGenerateCard,
                                                "Check virtual card | no card in SDK, received card from API, card state UNKNOWN STATE"
                                            )
                                            statusLiveData.postValue(AccessState.UnknownState)
                                            // After UnknownState the SDK session is stopped, the
                                            // same as when the server has no card number or the
                                            // lookup fails.
                                            BiostarSdkManager.stopSession()
                                        }
                                    }
                                }

                                // A detail error re-runs checkCard after 10 seconds, sharing
                                // retryCount with ISSUE_INITIATED, and stops after 6 attempts.
                                override fun onConnectionError(errorCode: Int?) {
                                    DralaniaAccess.logAction(
                                        cardProvider,
                                        LogLevel.INFO,
                                        KibanaMessageType.AccessNetworkError,
                                        "Check virtual card | no card in SDK, detail card connection error, error code: $errorCode"
                                    )
                                    // Because the counter is shared, two detail errors followed by
                                    // ISSUE_INITIATED polls leave only four more polls. Once the
                                    // limit is reached the counter is reset, and nothing is posted
                                    // or retried, so the previous state stays.
                                    if (retryCount < 6) {
                                        retryCount++
                                        backgroundWork {
                                            delay(10000)
                                            checkCard()
                                        }
                                    } else {
                                        retryCount = 0
                                    }
                                }
                            })
                    }

                    // onSuccess here means the server has no card number for the user, which is
                    // shown as UnknownState, and the session is stopped.
                    override fun onSuccess() {
                        DralaniaAccess.logAction(
                            cardProvider,
                            LogLevel.INFO,
                            KibanaMessageType.AccessReadyToGenerateCard,
                            "Check virtual card | no card in SDK, no card number on server"
                        )
                        statusLiveData.postValue(AccessState.UnknownState)
                        BiostarSdkManager.stopSession()
                    }

                    // A failed lookup stops the session but posts no state.
                    override fun onFailure() {
                        DralaniaAccess.logAction(
                            cardProvider,
                            LogLevel.INFO,
                            KibanaMessageType.AccessNetworkError,
                            "Check virtual card | no card in SDK, connection error"
                        )
                        BiostarSdkManager.stopSession()
                    }
                })

            }

        }
    }

    override fun startNfc() {
        BiostarSdkManager.disconnect()
    }

    /**
     * Looks up the current card and picks the removal call by its state: an ISSUED card is revoked
     * permanently, and an ISSUE_INITIATED card is cancelled with the detail's userId. Both removal
     * calls re-run checkCard when done. Lookup failures and missing cards go to empty callbacks,
     * so this method posts no state itself.
     */
    override fun cancelCard() {
        backgroundWork {
            ApiManager.getVirtualCardNumber(cardProvider, object : StatusListener {
                override fun onCardNumberReceived(cardNumber: String) {
                    ApiManager.checkVirtualCardDetail(
                        cardProvider,
                        cardNumber,
                        object : ConnectionListener {
                            override fun onConnected() {

                            }

                            override fun onCardReceived(accessCard: AccessCard) {
                                val cardState = accessCard.cardState

                                when (cardState) {
                                    CardStatusType.ISSUED -> {
                                        ApiManager.revokePermanentlyVirtualCardFromUser(
                                            cardProvider,
                                            cardNumber,
                                            {
                                                checkCard()
                                            }
                                        )
                                    }
                                    CardStatusType.ISSUE_INITIATED -> {
                                        ApiManager.cancelVirtualCard(
                                            cardProvider,
                                            cardNumber,
                                            accessCard.userId,
                                            {
                                                checkCard()
                                            }
                                        )
                                    }
                                    else -> {
                                        // REVOKED and unknown states cannot be cancelled; this is
                                        // only logged, and no check follows.
                                        DralaniaAccess.logAction(
                                            cardProvider,
                                            LogLevel.ERROR,
                                            KibanaMessageType("Card in unknown state or revoked"),
                                            "Cancel card attempt | Card in unknown state or revoked"
                                        )
                                    }
                                }

                            }

                            override fun onConnectionError(errorCode: Int?) {

                            }
                        }
                    )
                }

                override fun onSuccess() {

                }

                override fun onFailure() {
                }
            })

        }
    }

    /**
     * Revokes whatever card number the server returns without checking its state first, then
     * re-runs checkCard. If there is no number or the lookup fails, nothing happens and no state
     * is posted.
     */
    override fun revokeCard() {
        backgroundWork {
            ApiManager.getVirtualCardNumber(cardProvider, object : StatusListener {
                override fun onCardNumberReceived(cardNumber: String) {
                    ApiManager.revokePermanentlyVirtualCardFromUser(cardProvider, cardNumber, {
                        checkCard()
                    })
                }

                override fun onSuccess() {

                }

                override fun onFailure() {
                }
            })
        }
    }

    override fun stopScanning() {
        BiostarSdkManager.stopSession()
    }

    override fun destroy() {
        DraviNor.unregisterCallbacks()
    }


}
