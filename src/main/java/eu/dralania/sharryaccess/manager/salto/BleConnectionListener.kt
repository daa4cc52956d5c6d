package eu.dralania.sharryaccess.manager.salto

import com.oblevex.justinmobile.obscured.AuditTrailRecord
import com.oblevex.justinmobile.sdk.callbacks.ConnectedListener
import com.oblevex.justinmobile.sdk.callbacks.ConnectionListener
import com.oblevex.justinmobile.sdk.callbacks.OpenedListener

/**
 * Outcome of a BLE opening (BleClient.openDoor): the lock's result, a failure, or the session
 * closing. The JustIN callbacks are mapped onto these.
 */
interface BleConnectionListener : ConnectionListener, OpenedListener, ConnectedListener {
    fun onResult(result: AuditTrailRecord?)

    fun onClosed()

    override fun onOpened(record: AuditTrailRecord) {
        onResult(record)
    }

    override fun onConnected() {}
}
