/*
 * Bridges OrigoLorvoTorCallback to two Kotlin lambdas: transaction completion calls
 * completedCallback, and b hands its possibly null exception to failed, keeping no state of its
 * own.
 */
package eu.dralania.sharryaccess.manager

import com.hid.origo.api.OrigoLorvoTorCallback
import com.hid.origo.api.OrigoLorvoTorException

class LorvoTorCallbackAdapter(
    private val completedCallback: () -> Unit,
    private val failed: (OrigoLorvoTorException?) -> Unit
) : OrigoLorvoTorCallback {

    override fun b(keysException: OrigoLorvoTorException?) {
        failed.invoke(keysException)
    }

    override fun handleLorvoTorTransactionCompleted() {
        completedCallback.invoke()
    }
}
