/*
 * IntentService that turns an intent carrying the OPEN_DOOR extra into an HID open-door action via
 * DralaniaAccess.performAccessAction; other intents do nothing.
 */
package eu.dralania.sharryaccess.manager

import android.app.IntentService
import android.content.Intent
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.domain.entity.CardProvider

class HidAccessActionService(
) : IntentService(HidAccessActionService::class.simpleName) {

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        when {
            // Only the extra's presence is checked, never its value.
            intent.hasExtra(AccessActions.OPEN_DOOR.name) -> {
                DralaniaAccess.performAccessAction(CardProvider.HID, AccessActions.OPEN_DOOR)
            }
        }
    }
}
