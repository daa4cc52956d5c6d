/*
 * Turns SupremaAcManager NFC and BLE events into app feedback. Each outcome callback posts true or
 * false to DralaniaAccess.openingEvent, logs the result for BiostarAccessManager.cardProvider
 * tagged with the NFC or BLE connection name, and calls makeReaderVisualCallback with Success or
 * Failure. registerCallbacks hands both listeners to the SDK; BiostarSdkManager calls it once the
 * SDK reports it has started.
 */
package eu.dralania.sharryaccess.manager.biostar

import com.belrevo.android.libsupremaac.SupremaAcManager
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.ConnectionType
import eu.dralania.sharryaccess.manager.getVibrator
import eu.dralania.sharryaccess.manager.makeReaderVisualCallback
import eu.dralania.sharryaccess.manager.vibrateRepeating
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel
import app.access.UserMessage

object DraviNor {

    /**
     * NFC mapping: onStateChanged counts as a failed opening and onAuthStateChanged as a
     * successful one, whatever codes arrive; only the failure log records its code.
     */
    private val nfcCallback = object : SupremaAcManager.AuthStateCallback() {
        override fun onStateChanged(openingStatus: Int) {
            super.onStateChanged(openingStatus)
            DralaniaAccess.openingEvent.postValue(false)
            DralaniaAccess.logAction(
                BiostarAccessManager.cardProvider,
                LogLevel.ERROR,
                KibanaMessageType.AccessFailedOpen,
                "${ConnectionType.NFC_CONNECTION.connectionName} | Failed to open | openingStatus: $openingStatus"
            )
            makeReaderVisualCallback(
                userMessage = UserMessage.Failure
            )
        }

        override fun onAuthStateChanged(stateCode: Int, statusCode: Int) {
            super.onAuthStateChanged(stateCode, statusCode)
            DralaniaAccess.openingEvent.postValue(true)
            DralaniaAccess.logAction(
                BiostarAccessManager.cardProvider,
                LogLevel.INFO,
                KibanaMessageType.AccessOpened,
                "${ConnectionType.NFC_CONNECTION.connectionName} ${"| Opened"}"
            )
            makeReaderVisualCallback(
                userMessage = UserMessage.Success
            )
        }
    }

    /**
     * BLE mapping: onStart counts as door opened, while onError and onStop are failures, the
     * latter logged as a timeout.
     */
    private val bleCallback = object : SupremaAcManager.ScanListener() {
        override fun onError(openingStatus: Int) {
            super.onError(openingStatus)
            DralaniaAccess.openingEvent.postValue(false)
            DralaniaAccess.logAction(
                BiostarAccessManager.cardProvider,
                LogLevel.ERROR,
                KibanaMessageType.AccessFailedOpen,
                "${ConnectionType.BLE_CONNECTION.connectionName} " +
                        "| Session closed, door failed to open | openingStatus: $openingStatus"
            )
            makeReaderVisualCallback(
                userMessage = UserMessage.Failure
            )
        }

        override fun onStart() {
            super.onStart()
            DralaniaAccess.openingEvent.postValue(true)
            DralaniaAccess.logAction(
                BiostarAccessManager.cardProvider,
                LogLevel.INFO,
                KibanaMessageType.AccessOpened,
                "${ConnectionType.BLE_CONNECTION.connectionName} ${"| Session closed, door opened"}"
            )
            makeReaderVisualCallback(
                userMessage = UserMessage.Success
            )
        }

        // Starts the 12 s low-amplitude repeating vibration without posting openingEvent; the next
        // makeReaderVisualCallback cancels it.
        override fun onProgress(progress: Int) {
            super.onProgress(progress)
            getVibrator()?.let { it.vibrateRepeating() }
            DralaniaAccess.logAction(
                BiostarAccessManager.cardProvider,
                LogLevel.INFO,
                KibanaMessageType("BLE Session Opened"),
                "${ConnectionType.BLE_CONNECTION.connectionName}"
            )
        }

        // Posts false like onError, so openingEvent observers see a timeout as a failed opening.
        override fun onStop() {
            super.onStop()
            DralaniaAccess.openingEvent.postValue(false)
            DralaniaAccess.logAction(
                BiostarAccessManager.cardProvider,
                LogLevel.ERROR,
                KibanaMessageType.AccessFailedOpen,
                "${ConnectionType.BLE_CONNECTION.connectionName} " +
                        "| Session closed, door failed to open | Timeout"
            )
            makeReaderVisualCallback(
                userMessage = UserMessage.Failure
            )
        }
    }

    /**
     * bleCallback goes first and nfcCallback second; both are single instances, so repeated
     * registration hands over the same objects.
     */
    fun registerCallbacks() {
        SupremaAcManager.getInstance().setScanListeners(
            bleCallback,
            nfcCallback
        )
    }

    fun unregisterCallbacks() {
    }
}
