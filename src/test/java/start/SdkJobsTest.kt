package start

import android.Manifest
import android.os.Looper
import android.view.View
import android.bluetooth.BluetoothAdapter
import android.provider.Settings
import org.robolectric.shadows.ShadowLog
import android.content.ComponentName
import android.content.Intent
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import android.bluetooth.BluetoothManager
import android.location.LocationManager
import org.koin.core.context.GlobalContext
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import android.view.MotionEvent
import android.content.pm.PackageManager
import com.mitanix.component_access.ui.view.SlideToUnlockView
import android.view.ViewGroup
import android.widget.TextView
import accessstate.AccessState
import com.belrevo.android.libsupremaac.SupremaAcManager
import com.belrevo.android.libsupremaac.SupremaAcService
import com.belrevo.android.libsupremaac.nfc.AcNFCService
import eu.dralania.swp.park125.R
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowView
import app.access.UserMessage
import java.time.Duration
import java.util.concurrent.CompletableFuture
import org.robolectric.Shadows.shadowOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.swp.device.ShadowApp
import com.oblevex.justinmobile.sdk.hce.JustinHceService
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharrylogger.DralaniaLogger
import com.google.firebase.messaging.RemoteMessage
import com.mitanix.swp.device.PushMessageService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import reader.JustinLockReader
import standin.backend.AccessEndpoints

/** The stand-in gives the first user app access and [permission]'s card provider; the building enables access. */
internal fun AppStart.allowAccess(permission: String, provider: String) {
    backend.state.users.first().permissions.putAll(mapOf("appAccess" to true, "appCardVirtualShow" to true, "virtualCardAccess" to true, permission to true))
    @Suppress("UNCHECKED_CAST")
    val modules = backend.state.settings["modules"] as Map<String, Any?>
    backend.state.settings["modules"] = modules + ("access" to (modules["access"] as Map<String, Any?>) + mapOf("enabled" to true, "cards_provider" to provider))
}

/** The card number the dashboard's access card shows for [provider] (AccessCardView reads the manager's state). */
private fun cardShown(provider: CardProvider) = provider.accessManager.statusLiveData.value?.accessCard?.virtualCardNumber

/** What the SDK job tests share: signing out as the user does. */
abstract class SdkJobs : ScreenJobs() {
    /** Back to the home, its profile widget (24), the profile's sign-out item, the dialog's Sign out. */
    protected fun signOut() {
        repeat(3) { if (start.nav.currentDestination?.id != R.id.navDashboard) { start.activity.onBackPressedDispatcher.onBackPressed(); start.settle() } }
        tap(R.id.userContainer, widget("PROFILE"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the screen's enter animation ends: it is resumed, with its menu
        shadowOf(start.activity).clickMenuItem(R.id.action_signout)
        start.settle()
        tap(start.activity.getString(R.string.profile_label_logoutConfirmYes), ShadowDialog.getLatestDialog().window!!.decorView)
    }
}

/** A device with Bluetooth LE (on if [enabled]) and its permissions, location on; the Salto SDK's BLE service binds. */
private fun bluetoothLe(enabled: Boolean) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
    shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(enabled)
    shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, JustinBleService::class.java), Robolectric.setupService(JustinBleService::class.java).onBind(Intent()))
}

/** A later start: the settings and the user are stored (the dashboard lists its cards only with them). */
private fun AppStart.laterStart() = apply {
    signIn(); GlobalContext.get().get<SettingsRepository>().autoFetch(); GlobalContext.get().get<SignedInUserRepository>().autoFetch()
    launch()
}

/** Runs the app (looper and frames) until [done] holds; the SDK works on background threads. */
private fun AppStart.waitFor(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out: $what; shown ${texts()}; requests ${backend.received}" }
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

/**
 * The access SDK with the Salto provider, from the app's start: the stand-in gives the signed-in
 * user Salto access, App starts DralaniaAccess, and the card jobs run through the wrapper. One test:
 * the SDK singletons (DralaniaAccess, ApiManager) live for the process, as on a device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class SaltoJobsTest : SdkJobs() {
    @Test
    fun issueCheckOpenRevokeAndSignOut() {
        bluetoothLe(enabled = true)
        start.allowAccess("saltoVirtualCardAccess", "SALTO")
        start.laterStart()
        val access = AccessEndpoints.of(start.backend)
        val me = start.backend.state.users.first().id
        val others = AccessEndpoints.Card("SALTO-0900", 2L, "ISSUED").also { access.cards[2L] = it } // another user's card
        val messages = mutableListOf<UserMessage>()
        val openings = mutableListOf<Boolean>()
        DralaniaAccess.userMessage.observeForever { messages += it }
        DralaniaAccess.openingEvent.observeForever { openings += it }

        // App started the SDK for the provider the stand-in chose.
        assertEquals(listOf(CardProvider.SALTO), DralaniaAccess.accessConfig.cardProviders)

        // Issuing a card: the stand-in's card is active and the dashboard card's state holds its number.
        DralaniaAccess.performAccessAction(CardProvider.SALTO, AccessActions.ISSUE_CARD)
        start.waitFor("issued") { access.cards[me] != null && cardShown(CardProvider.SALTO) == access.cards[me]!!.number }
        assertEquals("ISSUED", access.cards[me]!!.state)
        assertEquals(others, access.cards[2L]) // this user's card is their own: the other user's stays theirs
        assertEquals(AccessEndpoints.SALTO_KEY, CardProvider.SALTO.accessManager.getStoredValue())

        // Bluetooth is on: the dashboard's card offers the slider; sliding it to the end opens by Bluetooth.
        start.waitFor("slider") { all(start.activity.window.decorView).any { it is SlideToUnlockView && it.isShown } }
        val slider = all(start.activity.window.decorView).filterIsInstance<SlideToUnlockView>().single()
        fun touch(action: Int, x: Float) = slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1f, 0))
        touch(MotionEvent.ACTION_DOWN, 1f); touch(MotionEvent.ACTION_MOVE, slider.width.toFloat()); touch(MotionEvent.ACTION_UP, slider.width.toFloat())
        start.waitFor("bluetooth opening") { ShadowLog.getLogsForTag("SALTO/INFO").any { it.msg == "Start hardware scanning | Bluetooth opening started" } }
        // A tap on the card shows its number instead.
        tap { it.id == R.id.card_content_container }
        assertTrue(start.activity.getString(R.string.access_card_number_format, access.cards[me]!!.number) in shown())

        // Check card, as the START_ACCESS_SCANNING push asks.
        CardProvider.SALTO.accessManager.statusLiveData.value = AccessState.Idle
        Robolectric.buildService(PushMessageService::class.java).create().get().onMessageReceived(RemoteMessage(mapOf("resource" to "START_ACCESS_SCANNING")))
        start.waitFor("checked") { cardShown(CardProvider.SALTO) == access.cards[me]!!.number }

        // A Salto reader taps the app's HostApduService with the key the stand-in issued.
        val lock = JustinLockReader(Robolectric.setupService(JustinHceService::class.java), byteArrayOf(0xF0.toByte(), 1, 2, 3, 4, 5, 6))
        assertEquals(JustinLockReader.STATUS_OPENED.toInt(), lock.present(byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8), setOf("11223344")))
        start.waitFor("opened") { openings == listOf(true) && messages.lastOrNull() == UserMessage.Success }
        // A lock that does not know this key refuses it.
        assertEquals(JustinLockReader.STATUS_REFUSED.toInt(), lock.present(byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8), setOf("DEADBEEF")))
        start.waitFor("refused") { openings == listOf(true, false) && messages.lastOrNull() == UserMessage.Failure }

        // The opening reached the logger and analytics.
        val analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents
        assertTrue(analytics.any { it.name == "AccessEvents" && it.params.getString("action") == "DoorOpenning" })
        start.waitFor("logged") { CompletableFuture.supplyAsync { DralaniaLogger.logDaoInstance.allLogs }.get().any { it.logItem.message == "Access opened" } }

        // Revoke from the card's detail (60): its sheet's Revoke, then Yes; the card is gone at the stand-in and the key is cleared.
        val number = access.cards[me]!!.number
        tap { it.id == R.id.card_content_provider_container }
        assertEquals(60, start.nav.currentDestination?.id)
        assertTrue(start.activity.getString(R.string.component_access_card_virtual_credential_number, number) in shown())
        assertTrue(start.activity.getString(R.string.component_access_card_device_powered_on) in shown())
        tap { it.id == R.id.btnMoreActions }; tap { it.id == R.id.btn_revoke }
        tap { (it as? TextView)?.text == start.activity.getString(R.string.global_action_yes) }
        start.waitFor("revoked") { access.revoked == listOf(number) && CardProvider.SALTO.accessManager.getStoredValue() == null }
        assertNull(access.cards[me])
        assertTrue(DralaniaAccess.isCardRevoking().value is DralaniaAccess.CardRevokingState.RevokePending)

        // Signing out tears the SDK down; the HCE service no longer holds a key that opens.
        signOut()
        assertTrue(lock.present(byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8), setOf("11223344")) != JustinLockReader.STATUS_OPENED.toInt())
    }
}

/**
 * The access SDK with the BioStar provider (the in-tree Suprema SDK), from the app's start. The
 * user has granted the Bluetooth permissions the manager asks for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class BiostarJobsTest : SdkJobs() {
    @Test
    fun issueCheckOpenRevokeAndSignOut() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
        start.allowAccess("biostarCardVirtualAccess", "BIOSTAR")
        // The user belongs to a company (the dashboard's card counts the company's available cards).
        start.backend.state.users.first().company = mapOf("id" to 10L, "name" to "Acme Corp", "uuid" to "acme")
        start.laterStart()
        val access = AccessEndpoints.of(start.backend)
        val me = start.backend.state.users.first().id
        val openings = mutableListOf<Boolean>()
        DralaniaAccess.openingEvent.observeForever { openings += it }

        // App started the SDK; the BioStar manager started Suprema and its NFC service.
        assertEquals(listOf(CardProvider.BIOSTAR), DralaniaAccess.accessConfig.cardProviders)
        assertTrue(SupremaAcManager.getInstance().receiverRegistered)
        val nfc = shadowOf(app).nextStartedService
        assertEquals(AcNFCService::class.java.name, nfc.component!!.className)

        // Issuing a card: the server refuses to activate the card, so it stays Pending and the dashboard's card offers the issue button.
        access.activationRefused = true
        DralaniaAccess.performAccessAction(CardProvider.BIOSTAR, AccessActions.ISSUE_CARD)
        start.waitFor("issue button") { all(start.activity.window.decorView).any { it.id == R.id.action_button && it.isShown } }
        assertTrue(CardProvider.BIOSTAR.accessManager.statusLiveData.value is AccessState.Pending)
        // The button issues again and opens the issue-card dialog (59), whose tutorial pages show after 6 s.
        // Its arrow bounces without end: from here animations run as their views draw (as on a device, not
        // once the dialog is closed), and frames only as the clock moves.
        access.activationRefused = false
        ShadowView.setUseRealViewAnimations(true); ShadowChoreographer.setPaused(true)
        tap { it.id == R.id.action_button }
        assertEquals(59, start.nav.currentDestination?.id)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertTrue(roots().flatMap { all(it) }.any { it.id == R.id.tipImageView && it.isShown })
        // The dialog is not cancelable (it closes itself after its tutorial); the test closes it through the graph.
        start.nav.popBackStack(); start.settle()
        // Now activated, the card is active and the dashboard's card shows its number.
        start.waitFor("active") { CardProvider.BIOSTAR.accessManager.statusLiveData.value is AccessState.Active && cardShown(CardProvider.BIOSTAR) == access.cards[me]?.number }
        assertEquals("ISSUED", access.cards[me]!!.state)

        // The card starts background scanning with its foreground notice; the SDK, already
        // started, runs the foreground callback (card auth and read-only mode on).
        val scanning = generateSequence { shadowOf(app).nextStartedService }.last { it.component!!.className == SupremaAcService::class.java.name }
        val service = Robolectric.buildService(SupremaAcService::class.java, scanning).create().startCommand(0, 1).get()
        assertEquals(app.getString(R.string.access_foreground_notification_message), shadowOf(service).lastForegroundNotification.extras.getString("android.text"))
        val sdkSettings = app.getSharedPreferences("suprema_ac_settings", 0)
        start.waitFor("foreground settings") { sdkSettings.getBoolean("cardAuth", false) && sdkSettings.getBoolean("readOnly", false) }

        // The OPEN_DOOR push and the Suprema NFC service report no opening: no reader exchange is in the tree.
        Robolectric.buildService(PushMessageService::class.java).create().get().onMessageReceived(RemoteMessage(mapOf("resource" to "OPEN_DOOR")))
        val reader = Robolectric.buildService(AcNFCService::class.java, nfc).create().startCommand(0, 1).get()
        start.settle()
        assertEquals(emptyList<Boolean>(), openings)

        // Revoke; the card is gone at the stand-in.
        val number = access.cards[me]!!.number
        DralaniaAccess.performAccessAction(CardProvider.BIOSTAR, AccessActions.REVOKE_CARD)
        start.waitFor("revoked") { access.revoked == listOf(number) }
        assertNull(access.cards[me])

        // Signing out from the profile stops the Suprema scan and NFC service.
        // The arrow is gone: frames run again (the one pending runs as the clock moves), for the home's list.
        ShadowView.setUseRealViewAnimations(false); ShadowChoreographer.setPaused(false); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        signOut()
        start.waitFor("stopped") { shadowOf(reader).isStoppedBySelf }
        assertFalse(SupremaAcManager.getInstance().isBleScanning())
    }
}

/**
 * The dashboard card's messages from the app's start: with Bluetooth off, the issued Salto card
 * says so and offers Bluetooth's settings; once Bluetooth is on (App's state receiver), it offers
 * the slider again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class AccessMessagesJobsTest : ScreenJobs() {
    @Test
    fun bluetoothOffAsksToTurnItOnThenTheCardOpens() {
        val app = RuntimeEnvironment.getApplication()
        bluetoothLe(enabled = false)
        start.allowAccess("saltoVirtualCardAccess", "SALTO")
        AccessEndpoints.of(start.backend).apply { val me = start.backend.state.users.first().id; saltoKeys[me] = AccessEndpoints.SALTO_KEY; cards[me] = AccessEndpoints.Card("SALTO-0001", me, "ISSUED") }
        start.backend.lateAnswers = mapOf("users/${start.backend.state.users.first().uuid}/cards" to 1000L) // the card types come after the widgets below them
        start.laterStart()
        start.waitFor("message") { app.getString(R.string.bleErrorText) in shown() }
        tap { (it as? TextView)?.text == app.getString(R.string.bluetoothSettingsAction) }
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app).nextStartedActivity.action)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        start.waitFor("slider") { all(start.activity.window.decorView).any { it is SlideToUnlockView && it.isShown } }
    }
}
