/*
 * Turns HID reader outcomes from NFC (HCE) and BLE into app-wide signals: each outcome posts true
 * or false on DralaniaAccess.openingEvent, logs an action tagged with
 * HidAccessManager.cardProvider, and shows a success or failure reader visual callback. Two lazily
 * built receivers carry this; the NFC observer judges the reader connection info itself, while
 * both BLE result overrides funnel into handleOpeningResult. Session-start events on either
 * transport start a repeating vibration, and the NFC session close cancels it. registerCallbacks
 * always runs unregisterCallbacks before attaching both receivers.
 */
package eu.dralania.sharryaccess.manager.hid

import app.nfc.HceSessionListener
import app.nfc.HceSessionObserver
import com.hid.origo.api.OrigoReaderConnectionInfoType
import com.hid.origo.api.ble.OrigoOpeningStatus
import com.hid.origo.api.ble.OrigoOpeningType
import com.hid.origo.api.ble.b_2
import com.hid.origo.api.ble.e_2
import com.hid.origo.api.ble.f_2
import com.hid.origo.api.ble.g_2
import app.access.UserMessage
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.ConnectionType
import eu.dralania.sharryaccess.manager.cancelVibration
import eu.dralania.sharryaccess.manager.getVibrator
import eu.dralania.sharryaccess.manager.makeReaderVisualCallback
import eu.dralania.sharryaccess.manager.vibrateRepeating
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel
import com.mitanix.base.domain.AppContextHolder

object HidConnectionManager {
    /**
     * Returns the object itself, so HidConnectionManager.instance and HidConnectionManager are the
     * same singleton.
     */
    val instance get() = this
    /**
     * Declared nullable, but the lazy initializer always constructs an instance, so the safe calls
     * in registerCallbacks and unregisterCallbacks always reach it.
     */
    private val readerConnectionCallback: f_2? by lazy { f_2(AppContextHolder.getContext()) }
    private val hceConnectionCallback: HceSessionListener? by lazy { HceSessionListener(AppContextHolder.getContext()) }

    private val nfcConnectionReceiver by lazy {
        object : HceSessionObserver {
            override fun onReaderConnectionInfo(connectionInfoType: OrigoReaderConnectionInfoType?) {
                when (connectionInfoType) {
                    // Only INFO_CORRECT_LENGTH counts as an opened door; every other value,
                    // including null, takes the failure branch below.
                    OrigoReaderConnectionInfoType.INFO_CORRECT_LENGTH -> { // success
                        DralaniaAccess.openingEvent.postValue(true)
                        DralaniaAccess.logAction(
                            source = HidAccessManager.cardProvider,
                            level = LogLevel.INFO,
                            actionType = KibanaMessageType.AccessOpened,
                            message = "${ConnectionType.NFC_CONNECTION.connectionName} | Opened"
                        )
                        makeReaderVisualCallback(UserMessage.Success)
                    }
                    else -> { // failure
                        // A null connectionInfoType ends up here and is logged as
                        // "connectionInfoType: null" through the safe-call name lookup.
                        DralaniaAccess.openingEvent.postValue(false)
                        DralaniaAccess.logAction(
                            source = HidAccessManager.cardProvider,
                            level = LogLevel.ERROR,
                            actionType = KibanaMessageType.AccessFailedOpen,
                            message = "${ConnectionType.NFC_CONNECTION.connectionName} | Failed to open | connectionInfoType: ${connectionInfoType?.name}"
                        )
                        makeReaderVisualCallback(UserMessage.Failure)
                    }
                }
            }

            override fun onHceSessionOpened() {
                // Starts the repeating vibration that onHceSessionClosed cancels, so the phone
                // vibrates for the length of the NFC session.
                getVibrator()?.vibrateRepeating()
                DralaniaAccess.logAction(
                    source = HidAccessManager.cardProvider,
                    level = LogLevel.INFO,
                    actionType = KibanaMessageType("HCE Session Opened"),
                    message = ConnectionType.NFC_CONNECTION.connectionName
                )
            }

            override fun onHceSessionClosed(reason: Int) {
                getVibrator()?.cancelVibration()
                DralaniaAccess.logAction(
                    source = HidAccessManager.cardProvider,
                    level = LogLevel.INFO,
                    actionType = KibanaMessageType("HCE Session Closed"),
                    message = ConnectionType.NFC_CONNECTION.connectionName
                )
            }
        }
    }

    private val bleConnectionReceiver by lazy {
        object : g_2 {
            override fun a(
                connectionState: e_2?,
                openingType: OrigoOpeningType?
            ) {
                // Starts the same repeating vibration as the NFC path; nothing in this receiver
                // calls cancelVibration.
                getVibrator()?.vibrateRepeating()
                DralaniaAccess.logAction(
                    source = HidAccessManager.cardProvider,
                    level = LogLevel.INFO,
                    actionType = KibanaMessageType("BLE Session Opened"),
                    message = ConnectionType.BLE_CONNECTION.connectionName
                )
            }

            override fun b(
                connectionState: e_2?,
                openingResult: b_2?
            ) {
                // Unwraps the status through a(); when openingResult is null the argument is null,
                // which handleOpeningResult treats as a failure.
                handleOpeningResult(openingResult?.a())
            }

            override fun c(
                connectionState: e_2?,
                openingType: OrigoOpeningType?,
                openingStatus: OrigoOpeningStatus?
            ) {
                // Passes the status straight through, so this override and b share one success and
                // failure rule.
                handleOpeningResult(openingStatus)
            }
        }
    }

    /**
     * If Opening is successful, openingEvent is posted with true,
     * otherwise with false on failure
     */
    private fun handleOpeningResult(openingStatus: OrigoOpeningStatus?) {
        // Only SUCCESS posts true; null or any other status posts false and logs it, for example
        // "openingStatus: null".
        when (openingStatus) {
            OrigoOpeningStatus.SUCCESS -> {
                DralaniaAccess.openingEvent.postValue(true)
                DralaniaAccess.logAction(
                    source = HidAccessManager.cardProvider,
                    level = LogLevel.INFO,
                    actionType = KibanaMessageType.AccessOpened,
                    message = "${ConnectionType.BLE_CONNECTION.connectionName} | Session closed, door opened"
                )
                makeReaderVisualCallback(UserMessage.Success)
            }

            else -> {
                DralaniaAccess.openingEvent.postValue(false)
                DralaniaAccess.logAction(
                    source = HidAccessManager.cardProvider,
                    level = LogLevel.ERROR,
                    actionType = KibanaMessageType.AccessFailedOpen,
                    message = "${ConnectionType.BLE_CONNECTION.connectionName} | Session closed, door failed to open | openingStatus: $openingStatus"
                )
                makeReaderVisualCallback(UserMessage.Failure)
            }
        }
    }

    /**
     * Register all callbacks needed from HID: NFC & BLE
     *
     * We listen on [f_2] for BLE callback
     * and on [HceSessionListener] for NFC callback
     */
    fun registerCallbacks() {
        // Detaching first means calling registerCallbacks twice runs the stop calls before the
        // receivers are attached again.
        unregisterCallbacks()
        // Hands the lazily built BLE receiver to the reader callback object; touching either lazy
        // property here creates it on first use.
        readerConnectionCallback?.f(bleConnectionReceiver)
        hceConnectionCallback?.startListening(nfcConnectionReceiver)
    }

    fun unregisterCallbacks() {
        // No check for a prior registration; calling this before registerCallbacks still forces
        // both lazy callback objects to be created.
        readerConnectionCallback?.g()
        hceConnectionCallback?.stopListening()
    }
}
