package eu.dralania.sharryaccess

import accessstate.AccessState
import android.Manifest
import android.app.Application
import eu.dralania.sharryaccess.AccessTestBackend.await
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.manager.biostar.BiostarAccessManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BiostarAccessTest {

    @Test
    fun issueCheckAndRevokeBiostarCard() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
        AccessTestBackend.initAccess(app, CardProvider.BIOSTAR)
        val biostar = CardProvider.BIOSTAR.accessManager

        // Issue: the invitation code is stored for the signed-in user and loaded into the SDK; the
        // card check then finds the issued card.
        DralaniaAccess.performAccessAction(CardProvider.BIOSTAR, AccessActions.ISSUE_CARD)
        val active = await("active card") { biostar.statusLiveData.value as? AccessState.Active }
        val number = AccessTestBackend.access.card!!.number
        assertEquals(number, active.accessCard?.virtualCardNumber)
        assertEquals("W10=", BiostarAccessManager.storedValue)

        // Check again.
        biostar.statusLiveData.postValue(AccessState.Idle)
        DralaniaAccess.performAccessAction(CardProvider.BIOSTAR, AccessActions.CHECK_CARD)
        await("active card again") { biostar.statusLiveData.value as? AccessState.Active }

        // Revoke: the server revokes the card and the user's stored code is removed.
        DralaniaAccess.performAccessAction(CardProvider.BIOSTAR, AccessActions.REVOKE_CARD)
        await("revoked on the server") { AccessTestBackend.revoked.lastOrNull()?.takeIf { it == number } }
        await("stored code removed") { if (BiostarAccessManager.storedValue == null) true else null }
        assertNull(biostar.getStoredValue())
    }
}
