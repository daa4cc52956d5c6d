/*
 * Status callbacks; onMessage by default forwards its text to onCardNumberReceived.
 */
package eu.dralania.sharryaccess.manager

interface StatusListener {
    fun onMessage(message: String) = onCardNumberReceived(message)
    fun onCardNumberReceived(cardNumber: String)
    fun onSuccess()
    fun onFailure()
}
