/*
 * Revokes a card through DralaniaAccess against AccessTestBackend. The test seeds an issued card
 * and a stored key and runs the REVOKE_CARD action. It then waits until the server records the
 * revocation and the local key is gone.
 */
package eu.dralania.sharryaccess

import android.app.Application
import eu.dralania.sharryaccess.AccessTestBackend.await
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.domain.entity.CardProvider
import org.junit.Test
import standin.backend.AccessEndpoints
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StidAccessTest {

    @Test
    fun revokeStidCard() {
        // initAccess comes first; the access manager and the endpoints are used only after it.
        AccessTestBackend.initAccess(RuntimeEnvironment.getApplication(), CardProvider.STID)
        val stid = CardProvider.STID.accessManager
        // Card 1 is issued on the server with the number the revocation must hit.
        AccessTestBackend.access.cards[1L] = AccessEndpoints.Card("STID-0001", 1L, "ISSUED")
        // A stored value is set so that its clearing can be observed.
        stid.putStoredValue("stid-key")

        // The card number is looked up, its owner found, the card revoked, the local key cleared.
        DralaniaAccess.performAccessAction(CardProvider.STID, AccessActions.REVOKE_CARD)
        // The action works on background threads; await idles the main looper until the revoked
        // list ends with this number.
        await("revoked on the server") { AccessTestBackend.revoked.lastOrNull()?.takeIf { it == "STID-0001" } }
        // The check returns null while the key remains, so await keeps polling.
        await("stored key cleared") { if (stid.getStoredValue() == null) true else null }
    }
}
