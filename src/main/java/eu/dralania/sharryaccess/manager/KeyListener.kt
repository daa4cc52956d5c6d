/*
 * Callbacks reporting keys ready, each received BinaryKeyJson, or key failure.
 */
package eu.dralania.sharryaccess.manager

import eu.dralania.sharryaccess.data.json.response.BinaryKeyJson

interface KeyListener {
    fun onKeysReady()
    fun onKeyReceived(binaryKeyJson: BinaryKeyJson)
    fun onKeysFailed()
}
