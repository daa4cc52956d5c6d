/*
 * Turns the opening SDK's NFC and Bluetooth callbacks into a Success or Failure user message, an
 * openingEvent update and a log entry. Both lazily built listeners route through the private
 * logOpened and logFailure helpers. Those helpers post true or false to
 * DralaniaAccess.openingEvent and then log under the card provider name. The NFC listener also
 * stores each updated mobile key in SaltoHardwareScanner, and later NFC scans prefer that key over
 * the one passed in. handleException is public so the scanner can send exceptions thrown while
 * starting a scan down the same failure path.
 */
package eu.dralania.sharryaccess.manager.salto

import com.oblevex.justinmobile.sdk.common.OpResult
import com.oblevex.justinmobile.sdk.exceptions.JustinException

import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.ConnectionType
import eu.dralania.sharryaccess.manager.cancelVibration
import eu.dralania.sharryaccess.manager.getVibrator
import eu.dralania.sharryaccess.manager.makeReaderVisualCallback
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel

import app.access.UserMessage

import eu.dralania.sharryaccess.manager.salto.BleConnectionListener

import eu.dralania.sharryaccess.manager.salto.NfcConnectionListener

import com.oblevex.justinmobile.obscured.AuditTrailRecord
import com.oblevex.justinmobile.obscured.ProtocolMessage

object SaltoConnectionManager {

    /*
    * NFC. Caches the updated mobile key, reports the opening result and handles errors.
    * */
    val nfcConnectionReceiver: NfcConnectionListener by lazy {
        // Built on first access and then shared, so both NFC entry points in SaltoHardwareScanner
        // hand the SDK this same listener instance.
        object : NfcConnectionListener {
            override fun onMobileKeyUpdated(updatedMobileKey: ProtocolMessage, installationId: String) {
                val finalMobileKey = updatedMobileKey // The updated mobile key to open next time
                // Storing the key here makes the next startNfcScan use it instead of the key it
                // receives; each update replaces the previous cached key.
                SaltoHardwareScanner.setMobileKey(finalMobileKey)
                DralaniaAccess.logAction(
                    appName = SaltoAccessManager.instance.cardProvider,
                    logLevel = LogLevel.INFO,
                    kibanaMessageType = KibanaMessageType("MobileKeyUpdated"),
                    message = "MobileKeyUpdated | onMobileKeyUpdated",
                )
            }

            override fun onResult(result: AuditTrailRecord, installationId: String) {
                // Records go through the shared NFC result path, while failures raised as
                // exceptions arrive through onError instead.
                handleConnectionResult(result)
            }

            override fun onError(exception: JustinException, s: String?) {
                // The second String argument is not used, so only the exception message reaches
                // the log.
                handleException(exception, connectionType = ConnectionType.NFC_CONNECTION)
            }
        }
    }

    /*
* Ble
* */
    val bleConnectionReceiver: BleConnectionListener by lazy {
        object : BleConnectionListener {
            override fun onResult(result: AuditTrailRecord?) {
                // The branch runs first, so openingEvent is posted and the log written before the
                // visual callback receives the chosen message.
                makeReaderVisualCallback(
                    if (result?.resultCode() == 2) {
                        // Only result code 2 counts as success; a null record or any other code,
                        // for example 5, falls to the failure branch.
                        logOpened(connectionType = ConnectionType.BLE_CONNECTION)
                        UserMessage.Success
                    } else {
                        // With a null record, both Group and OpResult interpolate as null, because
                        // the safe calls yield null instead of throwing.
                        logFailure(
                            connectionType = ConnectionType.BLE_CONNECTION,
                            message = "connectionResult: Group: ${
                                result?.let {
                                    OpResult.getGroup(
                                        it.resultCode()
                                    )
                                }
                            } | OpResult: ${result?.resultCode()}"
                        )
                        UserMessage.Failure
                    }
                )
            }

            override fun onFailure(exception: JustinException?) {
                // The failure message is shown even when exception is null; only a non-null
                // exception also cancels vibration and gets logged.
                makeReaderVisualCallback(UserMessage.Failure)
                if (exception != null) {
                    handleException(exception, ConnectionType.BLE_CONNECTION)
                }
            }


            override fun onClosed() {
                // Do nothing
            }
        }
    }

    /**
     * Shared failure path for both transports: it posts false for observers of openingEvent, then
     * logs at INFO with the transport prefixed, giving a message of the form connectionName |
     * Failed to open | exception: text.
     */
    private fun logFailure(connectionType: ConnectionType, message: String) {
        DralaniaAccess.openingEvent.postValue(false)
        DralaniaAccess.logAction(
            appName = SaltoAccessManager.instance.cardProvider,
            logLevel = LogLevel.INFO,
            kibanaMessageType = KibanaMessageType.AccessFailedOpen,
            message = "${connectionType.connectionName} | Failed to open | $message",
        )
    }

    private fun logOpened(connectionType: ConnectionType) {
        // Success counterpart of logFailure: it posts true and then logs an Opened entry for the
        // given transport.
        DralaniaAccess.openingEvent.postValue(true)
        DralaniaAccess.logAction(
            appName = SaltoAccessManager.instance.cardProvider,
            logLevel = LogLevel.INFO,
            kibanaMessageType = when (connectionType) {
                ConnectionType.BLE_CONNECTION -> KibanaMessageType.AccessOpened
                ConnectionType.NFC_CONNECTION -> KibanaMessageType.AccessOpened
            },
            message = "${connectionType.connectionName} | Opened",
        )
    }

    /**
     * Makes the same decision as the BLE listener's onResult, but for a non-null NFC record, so
     * the result code is read without safe calls.
     */
    private fun handleConnectionResult(result: AuditTrailRecord) {
        makeReaderVisualCallback(
            if (result.resultCode() == 2) {
                logOpened(connectionType = ConnectionType.NFC_CONNECTION)
                UserMessage.Success
            } else {
                logFailure(
                    connectionType = ConnectionType.NFC_CONNECTION,
                    message = "connectionResult: Group: ${
                        OpResult.getGroup(
                            result.resultCode()
                        )
                    } | OpResult: ${result.resultCode()}"
                )
                UserMessage.Failure
            }
        )
    }

    fun handleException(exception: JustinException, connectionType: ConnectionType) {
        // Cancels vibration only when getVibrator returns one, then records the failure through
        // logFailure, which also posts false to openingEvent.
        getVibrator()?.cancelVibration()
        logFailure(connectionType = connectionType, message = "exception: ${exception.message}")
        exception.printStackTrace()
    }
}
