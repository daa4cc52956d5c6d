/*
 * Drives the SupremaAcManager singleton for the Biostar flow. startApplication initialises the
 * SDK, and its start callback registers DraviNor's listeners before the caller's callback runs;
 * startForegroundNotification starts the foreground service and, once started, configures the SDK
 * and may begin scanning. setupEndpoint loads a binary key, and the remaining methods stop, shut
 * down or check the stored key.
 */
package eu.dralania.sharryaccess.manager.biostar

import android.Manifest
import com.mitanix.base.domain.AppContextHolder
import com.belrevo.android.libsupremaac.SupremaAcManager
import eu.dralania.sharryaccess.DralaniaAccess
import org.jetbrains.anko.runOnUiThread
import ui.extensions.hasPermission
import com.mitanix.base.device.extension.isAndroidSOrLater

object BiostarSdkManager {

    /**
     * Listeners are registered before the caller's callback so the app continues only once result
     * handling is in place.
     */
    private fun notifyStarted(applicationStartedCallback: () -> Unit, started: Boolean) {
        DraviNor.registerCallbacks()
        applicationStartedCallback.invoke()
    }

    /**
     * Always true below Android S, where these BLE runtime permissions do not exist.
     */
    private fun hasBlePermissions(): Boolean {
        return !isAndroidSOrLater() || (AppContextHolder.getContext().hasPermission(
            permission = Manifest.permission.BLUETOOTH_SCAN
        ) && AppContextHolder.getContext().hasPermission(
            permission = Manifest.permission.BLUETOOTH_ADVERTISE
        ) && AppContextHolder.getContext().hasPermission(
            permission = Manifest.permission.BLUETOOTH_CONNECT
        ))
    }

    private fun onForegroundStarted(started: Boolean) {
        val supremaAcManager = SupremaAcManager.getInstance()
        // Skipped entirely when SupremaAcManager.getInstance() returns null.
        supremaAcManager?.let {
            supremaAcManager.setAutoSync(true)
            supremaAcManager.setCardAuthEnabled(true)
            supremaAcManager.setDoorAuthEnabled(true)
            supremaAcManager.setLogEnabled(true)
            supremaAcManager.setReadOnlyMode(true)
            // The block is posted to the UI thread after the flags above are set; a null
            // getCardIds result counts as empty.
            AppContextHolder.getContext().runOnUiThread {
                supremaAcManager.refreshAuthStates()
                val cardIds = supremaAcManager.getCardIds()
                // Scanning is only started when the SDK reports stored entries
                if (cardIds?.isNotEmpty() == true) {
                    supremaAcManager.startScanIfReady()
                    supremaAcManager.setTimeRange(100, 3000)
                    supremaAcManager.setCardSaveEnabled(true)
                }
            }
        }
    }

    // region APPLICATION SETUP METHODS
    fun startApplication(applicationStartedCallback: () -> Unit) {
        // Without all three BLE permissions on Android S and later nothing happens and
        // applicationStartedCallback is never invoked; an exception from initialisation is printed
        // and swallowed, with the same result.
        if (BiostarSdkManager.hasBlePermissions()) {
            try {
                SupremaAcManager.getInstance().also {
                    it.initWithCallback(AppContextHolder.getContext()) { started: Boolean ->
                        notifyStarted(applicationStartedCallback, started)
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    fun setupEndpoint(
        binaryKey: String,
        endpointSetupCallback: () -> Unit
    ) {
        AppContextHolder.getContext().runOnUiThread {
            SupremaAcManager.getInstance().loadAccessLevels(binaryKey)
        }
        // Runs right after posting loadAccessLevels to the UI thread, so it does not wait for the
        // key to be loaded.
        endpointSetupCallback.invoke()
    }
    // endregion

    // region ACCESS MANAGER METHODS
    fun startForegroundNotification() {
        // Same permission gate as startApplication: without it no foreground service starts and
        // onForegroundStarted never runs.
        if (BiostarSdkManager.hasBlePermissions()) {
            val supremaManager = SupremaAcManager.getInstance()
            val context = AppContextHolder.getContext()
            supremaManager.initForeground(
                context,
                true,
                DralaniaAccess.appName,
                DralaniaAccess.notificationIconDrawableRes,
                "${AppContextHolder.getContext().getString(DralaniaAccess.notificationMessageRes)}",
            ) { started: Boolean ->
                BiostarSdkManager.onForegroundStarted(started)
            }
        }
    }

    fun stopSession() {
        // The safe call skips both stops when no instance is returned.
        SupremaAcManager.getInstance()?.let {
            it.stopScan()
            it.stopNfcService()
        }
    }

    fun hasAccessManager(): Boolean {
        // True when BiostarAccessManager.getStoredValue() returns non-null, meaning a key is
        // stored locally.
        return BiostarAccessManager.getStoredValue() != null
    }
    // endregion

    // region COMMON
    fun disconnect() {
        SupremaAcManager.getInstance().shutdown()
    }

    fun release() {
        SupremaAcManager.getInstance().isScanning()
    }
}
