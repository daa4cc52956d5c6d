/*
 * Same lambda bridge as LorvoTorCallbackAdapter, for OrigoLorvoTorProgressCallback: transaction
 * completion calls completedCallback and b hands its possibly null exception to failed; nothing
 * else is forwarded.
 */
package eu.dralania.sharryaccess.manager

import com.hid.origo.api.OrigoLorvoTorException
import com.hid.origo.api.OrigoLorvoTorProgressCallback
import com.hid.origo.api.g_2

class LorvoTorProgressCallbackAdapter(
    private val completedCallback: () -> Unit,
    private val failed: (OrigoLorvoTorException?) -> Unit
) : OrigoLorvoTorProgressCallback {

    override fun a(g: g_2?) {

    }

    override fun b(keysException: OrigoLorvoTorException?) {
        failed.invoke(keysException)
    }

    override fun handleLorvoTorTransactionCompleted() {
        completedCallback.invoke()
    }
}
