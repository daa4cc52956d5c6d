/*
 * Singleton access manager for the STID card provider: it hands scanning and session teardown to
 * StidScannerWrapper and StidSessionReleaser, and sends card cancellation and revocation to
 * ApiManager. Both card operations run inside backgroundWork and first fetch the user's virtual
 * card number through a StatusListener. Cancellation then fetches the card detail and picks the
 * API call from the card's state. Completion callbacks call onPause. Observers read an AccessState
 * LiveData that starts at Idle.
 */
package eu.dralania.sharryaccess.manager.stid

import androidx.lifecycle.MutableLiveData

import com.mitanix.base.device.extension.bgWork as backgroundWork

import accessstate.AccessState

import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessCard
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.CardStatusType
import eu.dralania.sharryaccess.manager.AccessManager
import eu.dralania.sharryaccess.manager.ApiManager
import eu.dralania.sharryaccess.manager.ConnectionListener
import eu.dralania.sharryaccess.manager.StatusListener
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel

object StidAccessManager : AccessManager {

    /**
     * Returned as the preference key through both preferenceKey and getPreferenceKey, so the two
     * accessors always agree.
     */
    private const val binaryKeyName = "stid_binary_key"

    /**
     * Every ApiManager call and log entry here takes the provider from this lazy through
     * getCardProvider.
     */
    private val cardProviderLazy = lazy { CardProvider.STID }

    /**
     * Starts at Idle. Nothing in this object posts a new value, so any change comes from code
     * holding the returned MutableLiveData.
     */
    private val state = MutableLiveData<AccessState>(AccessState.Idle)

    override fun initAccess() {
        // Endpoint setup is nested in the initialize callback so it is ordered after
        // initialization, and onPause runs only after endpoint setup reports back.
        StidScannerWrapper.initialize {
            StidScannerWrapper.setupEndpoint {
                onPause()
            }
        }
    }

    override fun openDoor() {

    }

    override val statusLiveData: MutableLiveData<AccessState> get() = state
    /**
     * A property named statusLiveData already compiles to a JVM getter called getStatusLiveData,
     * so without JvmName this function would clash with it. Java callers see it as
     * statusLiveDataOf.
     */
    @JvmName("statusLiveDataOf") fun getStatusLiveData(): MutableLiveData<AccessState> = state

    override val preferenceKey: String get() = binaryKeyName
    /**
     * Renamed on the JVM for the same reason as statusLiveDataOf, avoiding a clash with the
     * preferenceKey property getter.
     */
    @JvmName("preferenceKeyOf") fun getPreferenceKey(): String = binaryKeyName

    override fun destroy() {
        StidSessionReleaser.release()
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun startNfc() {
        StidScannerWrapper.startScanning()
    }

    override fun cancelCard() {
        // Every step below, including the nested API callbacks, starts from the background job.
        backgroundWork {
            ApiManager.getVirtualCardNumber(getCardProvider(), object : StatusListener {
                override fun onCardNumberReceived(cardNumber: String) {
                    // The card number from the first lookup is reused here and in whichever cancel
                    // or revoke call follows, so all of them address the same card.
                    ApiManager.checkVirtualCardDetail(
                        getCardProvider(),
                        cardNumber,
                        object : ConnectionListener {
                            override fun onConnected() {

                            }

                            override fun onConnectionError(errorCode: Int?) {

                            }

                            override fun onCardReceived(accessCard: AccessCard) {
                                // The state picks the action. ISSUED leads to permanent
                                // revocation, and ISSUE_INITIATED to cancellation with the card's
                                // userId. Any other state makes no API call and only logs an
                                // error.
                                when (accessCard.cardState) {
                                    CardStatusType.ISSUED -> {
                                        ApiManager.revokePermanentlyVirtualCardFromUser(
                                            getCardProvider(),
                                            cardNumber
                                        ) {
                                            onPause()
                                        }
                                    }

                                    CardStatusType.ISSUE_INITIATED -> {
                                        ApiManager.cancelVirtualCard(
                                            getCardProvider(),
                                            cardNumber,
                                            accessCard.userId
                                        ) {
                                            onPause()
                                        }
                                    }

                                    else -> {
                                        // The log level, message type and text all mark a card
                                        // that is revoked or in an unrecognised state.
                                        DralaniaAccess.logAction(
                                            getCardProvider(),
                                            LogLevel.ERROR,
                                            KibanaMessageType("Card in unknown state or revoked"),
                                            "Cancel card attempt | Card in unknown state or revoked"
                                        )
                                    }
                                }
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

    override fun stopScanning() {
        StidScannerWrapper.stopScanning()
    }

    override fun revokeCard() {
        // Unlike cancelCard, this skips the card-detail check and revokes permanently whatever the
        // card's state.
        backgroundWork {
            ApiManager.getVirtualCardNumber(getCardProvider(), object : StatusListener {
                override fun onCardNumberReceived(cardNumber: String) {
                    ApiManager.revokePermanentlyVirtualCardFromUser(
                        getCardProvider(),
                        cardNumber
                    ) {
                        onPause()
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
     * Resolves the lazy on first call. Every later call returns the same CardProvider.STID.
     */
    fun getCardProvider(): CardProvider = cardProviderLazy.value
}
