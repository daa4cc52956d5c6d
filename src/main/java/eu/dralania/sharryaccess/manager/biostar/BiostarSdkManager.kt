package eu.dralania.sharryaccess.manager.biostar

import android.Manifest
import com.mitanix.base.domain.AppContextHolder
import com.belrevo.android.libsupremaac.a_2
import eu.dralania.sharryaccess.DralaniaAccess
import org.jetbrains.anko.runOnUiThread
import ui.extensions.hasPermission
import com.mitanix.base.device.extension.isAndroidSOrLater

object BiostarSdkManager {

    /**
     * started is ignored: callbacks are registered and the caller is notified whatever the result.
     */
    private fun notifyStarted(applicationStartedCallback: () -> Unit, started: Boolean) {
        DraviNor.registerCallbacks()
        applicationStartedCallback.invoke()
    }

    /**
     * Always false below Android S, so there startApplication and startBleScanning do nothing.
     */
    private fun hasBlePermissions(): Boolean {
        return isAndroidSOrLater() && AppContextHolder.getContext().hasPermission(
            permission = Manifest.permission.BLUETOOTH_SCAN
        ) && AppContextHolder.getContext().hasPermission(
            permission = Manifest.permission.BLUETOOTH_ADVERTISE
        ) && AppContextHolder.getContext().hasPermission(
            permission = Manifest.permission.BLUETOOTH_CONNECT
        )
    }

    private fun onForegroundStarted(started: Boolean) {
        val supremaAcManager = a_2.J()
        // Skipped entirely when a_2.J() returns null.
        supremaAcManager?.let {
            supremaAcManager.f0(true)
            supremaAcManager.g0(true)
            supremaAcManager.p0(true)
            supremaAcManager.q0(true)
            supremaAcManager.r0(true)
            AppContextHolder.getContext().runOnUiThread {
                supremaAcManager.X()
                val cardIds = supremaAcManager.D()
                // Scanning is only started when the SDK reports stored entries
                if (cardIds?.isNotEmpty() == true) {
                    supremaAcManager.u0()
                    supremaAcManager.t0(100, 3000)
                    supremaAcManager.i0(true)
                }
            }
        }
    }

    // region APPLICATION SETUP METHODS
    fun startApplication(applicationStartedCallback: () -> Unit) {
        // Without all three BLE permissions nothing starts and the callback never fires.
        if (BiostarSdkManager.hasBlePermissions()) {
            try {
                a_2.J().also {
                    it.S(AppContextHolder.getContext()) { started: Boolean ->
                        notifyStarted(applicationStartedCallback, started)
                    }
                }
            } catch (exception: Exception) {
                // Exceptions are only printed, so the callback never fires on this path either.
                exception.printStackTrace()
            }
        }
    }

    fun setupEndpoint(
        binaryKey: String,
        endpointSetupCallback: () -> Unit
    ) {
        AppContextHolder.getContext().runOnUiThread {
            a_2.J().j0(binaryKey)
        }
        // Runs at once, possibly before the posted j0 call when called off the main thread.
        endpointSetupCallback.invoke()
    }
    // endregion

    // region ACCESS MANAGER METHODS
    fun startForegroundNotification() {
        if (BiostarSdkManager.hasBlePermissions()) {
            val supremaManager = a_2.J()
            val context = AppContextHolder.getContext()
            supremaManager.U(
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
        a_2.J()?.let {
            it.p()
            it.w0()
        }
    }

    /**
     * True once any value is stored under BiostarAccessManager's preference key.
     */
    fun hasAccessManager(): Boolean {
        return BiostarAccessManager.getStoredValue() != null
    }
    // endregion

    // region COMMON
    fun disconnect() {
        a_2.J().q()
    }

    fun release() {
        a_2.J().Y()
    }
}
