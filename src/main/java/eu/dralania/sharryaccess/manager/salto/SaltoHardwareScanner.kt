/*
 * Starts door openings over Bluetooth or NFC and keeps the mobile key that NFC openings should
 * use. A Bluetooth opening builds a ProtocolMessage from the key string and passes it, together
 * with SaltoConnectionManager.bleConnectionReceiver, to BleClient.openDoor. NFC scans call b_2.k
 * with the NFC receiver and a lambda that picks the key. cachedMobileKey is written by
 * setMobileKey, which the NFC listener calls on key updates, and read by useCachedOrNew. Once set,
 * it wins over any key passed to startNfcScan until it is replaced.
 */
package eu.dralania.sharryaccess.manager.salto

import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.hce.b_2

import app.access.UserMessage

import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.ConnectionType
import eu.dralania.sharryaccess.manager.getVibrator
import eu.dralania.sharryaccess.manager.makeReaderVisualCallback
import eu.dralania.sharryaccess.manager.vibrateRepeating
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel

import com.oblevex.justinmobile.sdk.ble.BleClient

import com.oblevex.justinmobile.obscured.ProtocolMessage

import com.mitanix.base.domain.AppContextHolder

object SaltoHardwareScanner {
    /*
       Keys
    * */

    private var cachedMobileKey: ProtocolMessage? = null

    /*
    * Starts a bluetooth opening with the received mobile key
    * */
    fun startBleScan(receivedMobileKey: String) {
        try {
            // Vibration starts before any SDK call, and if a JustinException follows,
            // handleException in the catch cancels it.
            getVibrator()?.vibrateRepeating()
            DralaniaAccess.logAction(
                appName = SaltoAccessManager.instance.cardProvider,
                logLevel = LogLevel.INFO,
                kibanaMessageType = KibanaMessageType("Access bluetooth opening"),
                message = "Start hardware scanning | Bluetooth opening started",
            )
            // A JustinException from building the message, creating the client or opening the door
            // lands in the catch below; other exception types propagate to the caller.
            val protocolMessage = ProtocolMessage(receivedMobileKey)
            BleClient.create(AppContextHolder.getContext())
                .openDoor(protocolMessage, SaltoConnectionManager.bleConnectionReceiver)
        } catch (e: JustinException) {
            // The failure message is shown here. After this ERROR entry, handleException also
            // posts false and writes a second failure entry at INFO level.
            makeReaderVisualCallback(UserMessage.Failure)
            DralaniaAccess.logAction(
                appName = SaltoAccessManager.instance.cardProvider,
                logLevel = LogLevel.ERROR,
                kibanaMessageType = KibanaMessageType("Hardware BLE scanning failed with exception"),
                message = "Start hardware scanning | Hardware scanning failed with exception | ${e.message}",
            )
            SaltoConnectionManager.handleException(e, ConnectionType.BLE_CONNECTION)
        }
    }
    /*
    * Starts an NFC scan; the cached mobile key is used when one is set,
    * otherwise the received mobile key */
    fun startNfcScan(receivedMobileKey: String) {
        // Unlike startBleScan, no vibration is started, and the start entry is logged outside the
        // try.
        DralaniaAccess.logAction(
            appName = SaltoAccessManager.instance.cardProvider,
            logLevel = LogLevel.INFO,
            kibanaMessageType = KibanaMessageType.AccessScanning,
            message = "Start hardware scanning | Hardware scanning started",
        )
        try {
            // The key lambda gets a String that useCachedOrNew ignores; the received key matters
            // only when no key has been cached.
            b_2.k(
                AppContextHolder.getContext(),
                { useCachedOrNew(receivedMobileKey, it) },
                SaltoConnectionManager.nfcConnectionReceiver,
                false
            )
        } catch (e: JustinException) {
            DralaniaAccess.logAction(
                appName = SaltoAccessManager.instance.cardProvider,
                logLevel = LogLevel.ERROR,
                kibanaMessageType = KibanaMessageType("Hardware NFC scanning failed with exception"),
                message = "Start hardware scanning | Hardware scanning failed with exception | ${e.message}",
            )
            // Unlike the Bluetooth path, no failure message is shown before handleException.
            SaltoConnectionManager.handleException(e, ConnectionType.NFC_CONNECTION)
        }
    }

    fun resumeNfcScan() {
        try {
            // Passes the same NFC receiver as startNfcScan but a fixed key lambda, so neither
            // cachedMobileKey nor any received key is consulted.
            b_2.k(
                AppContextHolder.getContext(),
                { ProtocolMessage("") },
                SaltoConnectionManager.nfcConnectionReceiver,
                false
            )
        } catch (e: JustinException) {
            SaltoConnectionManager.handleException(e, ConnectionType.NFC_CONNECTION)
        }
    }

    /**
     * Each call logs first, then returns the cached key if one is present, otherwise a new
     * ProtocolMessage from mobileKey. For example, once onMobileKeyUpdated has stored a key,
     * startNfcScan("abc") ignores "abc".
     */
    private fun useCachedOrNew(mobileKey: String, it: String): ProtocolMessage {
        DralaniaAccess.logAction(
            appName = SaltoAccessManager.instance.cardProvider,
            logLevel = LogLevel.INFO,
            kibanaMessageType = KibanaMessageType("JustinHceInitialize"),
            message = "Start hardware scanning | JustinHceInitialize",
        )
        val finalMobileKey = cachedMobileKey ?: ProtocolMessage(mobileKey)
        return finalMobileKey
    }

    /**
     * Passing null clears the cache, so the next startNfcScan falls back to its received key.
     */
    fun setMobileKey(cachedMobileKey: ProtocolMessage?){
        this.cachedMobileKey = cachedMobileKey
    }
}
