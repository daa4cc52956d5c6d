package eu.dralania.sharryaccess

import accessstate.AccessState
import android.app.Application
import app.access.UserMessage
import com.oblevex.justinmobile.sdk.hce.JustinHceService
import eu.dralania.sharryaccess.AccessTestBackend.await
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.domain.entity.CardProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import reader.JustinLockReader

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SaltoAccessTest {

    @Test
    fun issueCheckOpenAndRevokeSaltoCard() {
        AccessTestBackend.initAccess(RuntimeEnvironment.getApplication(), CardProvider.SALTO)
        val salto = CardProvider.SALTO.accessManager
        val messages = mutableListOf<UserMessage>()
        val openings = mutableListOf<Boolean>()
        DralaniaAccess.userMessage.observeForever { messages += it }
        DralaniaAccess.openingEvent.observeForever { openings += it }

        // Issue: the backend generates the binary key; the card shows as issued and HCE is armed.
        DralaniaAccess.performAccessAction(CardProvider.SALTO, AccessActions.ISSUE_CARD)
        val issued = await("issued card") { salto.statusLiveData.value as? AccessState.Success }
        val number = AccessTestBackend.access.card!!.number
        assertEquals(number, issued.accessCard?.virtualCardNumber)
        assertEquals(AccessTestBackend.SALTO_KEY, salto.getStoredValue())

        // Check: the stored key is fetched again.
        salto.statusLiveData.postValue(AccessState.Idle)
        DralaniaAccess.performAccessAction(CardProvider.SALTO, AccessActions.CHECK_CARD)
        await("checked card") { salto.statusLiveData.value as? AccessState.Success }

        // Open a door: a JustIN lock reader taps the phone's HCE service; the lock opens.
        val lock = JustinLockReader(Robolectric.setupService(JustinHceService::class.java), byteArrayOf(0xF0.toByte(), 1, 2, 3, 4, 5, 6))
        assertEquals(2, lock.present(byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8), setOf("11223344")))
        await("opening event") { openings.lastOrNull()?.takeIf { it } }
        await("success message") { messages.lastOrNull()?.takeIf { it == UserMessage.Success } }

        // Revoke: the server revokes the card, the local key is cleared, the recheck finds no key.
        DralaniaAccess.performAccessAction(CardProvider.SALTO, AccessActions.REVOKE_CARD)
        await("revoked on the server") { AccessTestBackend.revoked.lastOrNull()?.takeIf { it == number } }
        await("failed state after revoke") { salto.statusLiveData.value as? AccessState.Failed }
        assertNull(salto.getStoredValue())
        assert(DralaniaAccess.isCardRevoking().value is DralaniaAccess.CardRevokingState.RevokePending)
    }
}
