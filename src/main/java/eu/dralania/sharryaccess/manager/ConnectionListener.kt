/*
 * Callbacks for connection success, a received AccessCard, or an error with optional code.
 */
package eu.dralania.sharryaccess.manager

import eu.dralania.sharryaccess.domain.entity.AccessCard

interface ConnectionListener {
    fun onConnected()
    fun onCardReceived(card: AccessCard)
    fun onConnectionError(errorCode: Int? = null)
}
