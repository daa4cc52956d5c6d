package eu.dralania.sharryaccess.manager.salto

import com.oblevex.justinmobile.obscured.ProtocolListener
import com.oblevex.justinmobile.obscured.ProtocolMessage

/**
 * Outcome of an NFC (HCE) session armed with b_2.k: the result (onResult), an error (onError), and
 * the updated mobile key to use next time (onMobileKeyUpdated), each with the lock's installation id.
 */
interface NfcConnectionListener : ProtocolListener {
    fun onMobileKeyUpdated(updatedMobileKey: ProtocolMessage, installationId: String)

    override fun onKeyChanged(key: ProtocolMessage, alias: String) = onMobileKeyUpdated(key, alias)
}
