/*
 * Drives a Salto virtual access card through ApiManager and SaltoHardwareScanner, and reports
 * progress as AccessState values on statusLiveData. Issuing and checking both fetch a binary key
 * in the background, and the key callbacks route into binaryKeyUpdated. binaryKeyUpdated stores
 * the key, then chains a card-number call and a card-detail call to learn the creation date before
 * posting Success and starting an NFC scan. A missing key posts Failed and resumes scanning
 * instead. Revoking looks up the card number, revokes it and then runs checkCard again.
 */
package eu.dralania.sharryaccess.manager.salto

import androidx.lifecycle.MutableLiveData

import com.mitanix.base.device.extension.bgWork as backgroundWork

import accessstate.AccessState

import eu.dralania.sharryaccess.data.json.response.BinaryKeyJson
import eu.dralania.sharryaccess.domain.entity.AccessCard
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.CardStatusType
import eu.dralania.sharryaccess.domain.entity.SdkAccessCard
import eu.dralania.sharryaccess.manager.AccessManager
import eu.dralania.sharryaccess.manager.ApiManager
import eu.dralania.sharryaccess.manager.ConnectionListener
import eu.dralania.sharryaccess.manager.KeyListener
import eu.dralania.sharryaccess.manager.StatusListener

import org.joda.time.DateTime

object SaltoAccessManager : AccessManager {
    /**
     * Returns the singleton itself, so instance and the object name are interchangeable.
     */
    val instance get() = this
    override val preferenceKey: String = "salto_binary_key"
    val cardProvider by lazy { CardProvider.SALTO }
    /**
     * Starts at Idle; updates use postValue, which may be called from background threads.
     */
    override val statusLiveData: MutableLiveData<AccessState> = MutableLiveData(AccessState.Idle)

    override fun issueCard() {
        // Loading is posted only here; checkCard goes straight to the key lookup.
        statusLiveData.postValue(AccessState.Loading)

        backgroundWork {
            ApiManager.instance.generateBinaryKey(cardProvider, IssueCardCallback())
        }
    }

    override fun startSession() {
    }

    override fun openDoor() {
        // A null key takes the Failed branch of binaryKeyUpdated, after null has been handed to
        // putStoredValue.
        binaryKeyUpdated(null)
    }

    private fun binaryKeyUpdated(json: BinaryKeyJson?) {
        putStoredValue(json?.binaryKey)

        // The lambda runs only after the card-number and card-detail calls finish; createdAt is
        // null when either step fails.
        requestCardCreatedAt { createdAt ->
            json?.binaryKey?.let {
                // Fallback card number taken from the end of the binary key
                val cardNumber = it.substring(it.lastIndex - 4, it.lastIndex)

                // The fallback is the four characters before the key's last one. For a
                // ten-character key, lastIndex is 9, so substring(5, 9) is used. The key needs at
                // least five characters for the start index to be non-negative.
                statusLiveData.postValue(
                    AccessState.Success(
                        SdkAccessCard(json.cardNumber ?: cardNumber, true, null, null),
                        AccessCard(
                            virtualCardNumber = json.cardNumber ?: cardNumber,
                            isCardActive = true,
                            cardState = CardStatusType.ISSUED,
                            userId = null,
                            createdAt = createdAt
                        )
                    )
                )

                // Scanning starts only after Success has been posted.
                SaltoHardwareScanner.startNfcScan(json.binaryKey)
            } ?: run {
                // Failed is posted once the date lookup ends, whatever its result, when no key was
                // given.
                statusLiveData.postValue(AccessState.Failed)
                SaltoHardwareScanner.resumeNfcScan()
            }
        }
    }

    override fun destroy() {
        SaltoHardwareScanner.resumeNfcScan()
    }

    override fun checkCard() {
        backgroundWork {
            ApiManager.instance.getBinaryKey(cardProvider, CheckCardCallback())
        }
    }

    override fun startNfc() {
        // Does nothing when no key has been stored.
        getStoredValue()?.let {
            SaltoHardwareScanner.startBleScan(it)
        }
    }

    override fun stopNfc() {
    }

    override fun revokeCard() {
        backgroundWork {
            // Revocation needs the card number first; RevokeCardCallback performs the actual
            // revoke.
            ApiManager.instance.getVirtualCardNumber(cardProvider, RevokeCardCallback())
        }
    }

    override fun stopScanning() {
        SaltoHardwareScanner.resumeNfcScan()
    }

    private fun requestCardCreatedAt(callback: (DateTime?) -> Unit) {
        // Each outcome of the two-step lookup ends in one call to callback.
        ApiManager.instance.getVirtualCardNumber(cardProvider, CardNumberCallback(callback))
    }

    private class RevokeCardCallback : StatusListener {
        override fun onCardNumberReceived(cardNumber: String) {
            ApiManager.instance.revokePermanentlyVirtualCardFromUser(
                cardProvider,
                cardNumber
            ) {
                // Rechecking after the revoke refreshes statusLiveData from a new key lookup.
                checkCard()
            }
        }

        /**
         * Outcomes without a card number leave the status unchanged.
         */
        override fun onSuccess() {

        }

        override fun onFailure() {
        }
    }

    private class IssueCardCallback : KeyListener {
        override fun onKeysReady() {
            openDoor()
        }

        override fun onKeyReceived(binaryKey: BinaryKeyJson) {
            binaryKeyUpdated(binaryKey)
        }

        /**
         * If no key is stored, no status is posted, so an issueCard call stays at Loading.
         */
        override fun onKeysFailed() {
            // Use our retrieved stored key
            getStoredValue()?.let { binaryKeyUpdated(BinaryKeyJson(it, null)) }
        }
    }

    /**
     * Handles keys the same way as IssueCardCallback; it is used by checkCard, where no Loading
     * was posted.
     */
    private class CheckCardCallback : KeyListener {
        override fun onKeysReady() {
            openDoor()
        }

        override fun onKeyReceived(binaryKey: BinaryKeyJson) {
            binaryKeyUpdated(binaryKey)
        }

        override fun onKeysFailed() {
            // Use our retrieved stored key
            getStoredValue()?.let { binaryKeyUpdated(BinaryKeyJson(it, null)) }
        }
    }

    class CardNumberCallback(private val callback: (DateTime?) -> Unit) : StatusListener {
        override fun onCardNumberReceived(cardNumber: String) {
            // The card detail is fetched only to read createdAt, which AccessCardCallback passes
            // on.
            ApiManager.instance.checkVirtualCardDetail(
                cardProvider,
                cardNumber,
                AccessCardCallback(callback)
            )
        }

        /**
         * No card number is available here, so the date is reported as null.
         */
        override fun onSuccess() {
            callback.invoke(null)
        }

        override fun onFailure() {
            callback.invoke(null)
        }

        class AccessCardCallback(private val callback: (DateTime?) -> Unit) :
            ConnectionListener {
            /**
             * No card is delivered here, so createdAt is null.
             */
            override fun onConnected() {
                callback.invoke(null)
            }

            override fun onCardReceived(accessCard: AccessCard) {
                callback.invoke(accessCard.createdAt)
            }

            override fun onConnectionError(errorCode: Int?) {
                callback.invoke(null)
            }
        }
    }
}
