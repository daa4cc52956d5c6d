/*
 * Implements ReaderConnectionController by passing each call on to what it was built with. Reader
 * listing and opening go to the scan configuration's root opening trigger, and network openings go
 * to the NetworkReaderController. HCE, NFC-tag and scan-service switches go to Android component
 * and service helpers. Background scanning first requires the configuration to allow it, then
 * checks whether this process has foreground importance; if it does not, the check is retried on a
 * main-thread Handler every 200 ms. Both startScanning and stopScanning empty that Handler's queue
 * first, so a retry left over from an earlier start cannot fire after a new start or a stop.
 */
package app.ble.reader

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.DownloadManager
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.app.SearchManager
import android.app.UiModeManager
import android.app.job.JobScheduler
import android.app.usage.NetworkStatsManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.media.AudioManager
import android.media.MediaRouter
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.Vibrator
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.assaabloy.mobilekeys.api.ReaderConnectionController
import com.assaabloy.mobilekeys.api.ble.BleScanService
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ServiceNotInForegroundException
import com.assaabloy.mobilekeys.api.hce.HceService
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.assaabloy.mobilekeys.api.network.NetworkReaderController
import com.assaabloy.mobilekeys.api.network.NfcTagNetworkReaderActivity
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil

import fo.ActivityLifecycleDispatcher
import fo.ProtocolListener

import kotlin.reflect.KClass

/**
 * Takes its collaborators through the constructor and keeps them for its lifetime; nothing here
 * replaces them later.
 */
internal class BleReaderConnection(
    context: Context,
    configuration: ScanConfiguration,
    parameters: NfcParameters,
    controller: NetworkReaderController
) : ReaderConnectionController {

    private val configuration: ScanConfiguration
    private val nfcParameters: NfcParameters
    private val networkController: NetworkReaderController
    /**
     * Holds the application context taken in init, not the context passed in, so this object never
     * keeps a shorter-lived context such as an Activity alive.
     */
    private val context: Context
    /**
     * The Handler is created on first use and is bound to the main Looper, so delayed scan retries
     * always run on the main thread, whatever thread called startScanning.
     */
    private val handlerLazy: Lazy<Handler>
    private val component: ProtocolListener

    override fun getNfcParameters(): NfcParameters = nfcParameters

    /**
     * Builds the same list as listReaders and takes its size, so the count matches what
     * listReaders returns at that moment.
     */
    override fun countReaders(): Int = this.configuration.getRootOpeningTrigger().listReaders().size

    override fun disableHce() {
        // Switches the HceService component itself through the stored context; the same helper
        // with true turns it back on in enableHce.
        AndroidComponentUtil.toggleComponent(this.context, HceService::class.java, false)
    }

    override fun disableNetworkOpeningsViaNfc() {
        // setEnabled is called on the activity class, not on anything held by this instance, so
        // the switch is not tied to this connection object.
        NfcTagNetworkReaderActivity.setEnabled(false)
    }

    override fun enableHce() {
        AndroidComponentUtil.toggleComponent(this.context, HceService::class.java, true)
    }

    override fun enableNetworkOpeningsViaNfc() {
        NfcTagNetworkReaderActivity.setEnabled(true)
    }

    /**
     * Asks the network controller each time rather than caching, so changes made through the
     * controller show up here.
     */
    override fun getNetworkParameters(): NetworkParameters = this.networkController.networkConfiguration()

    /**
     * Not part of the interface; it lets code in the same module reach the controller directly.
     */
    fun getNetworkReaderController(): NetworkReaderController = this.networkController

    override fun getScanConfiguration(): ScanConfiguration = this.configuration

    /**
     * Derived from whether BleScanService is running, as reported by AndroidComponentUtil, not
     * from any flag kept in this class.
     */
    override fun isScanning(): Boolean =
        AndroidComponentUtil.isServiceRunning(this.context, BleScanService::class.java)

    override fun listReaders(): List<Reader> = this.configuration.getRootOpeningTrigger().listReaders()

    override fun openNetworkReader(name: String) {
        // Uri.parse does not validate its input, so a malformed name is passed on to the
        // controller as it is.
        this.networkController.openNetworkReader(Uri.parse(name))
    }

    override fun openReader(reader: Reader, type: OpeningType) {
        this.configuration.getRootOpeningTrigger().openReader(reader, type)
    }

    /**
     * Foreground scanning does not check allowBackgroundScanning or the app's importance. A
     * notification is required because the service is started with it.
     */
    override fun startForegroundScanning(notification: Notification?) {
        if (notification == null) {
            // A null notification is rejected here with IllegalArgumentException, before the scan
            // service is touched.
            throw IllegalArgumentException(
                StringDecoder.decodeWith3Keys(
                    "",
                    (DecodeKey6e68.value() xor 0x6e682f87).toChar(),
                    (DecodeKey26bf.value() xor 0x26bf27be).toChar(),
                    (DecodeKey13f1.value() xor 0x13f10fcc).toChar()
                )
            )
        }
        BleScanService.startForegroundScanning(this.context, notification)
    }

    override fun startScanning() {
        // The configuration check comes before any foreground check, so when background scanning
        // is disallowed this throws even if the app is currently in the foreground.
        if (!this.configuration.allowBackgroundScanning()) {
            throw ServiceNotInForegroundException(
                StringDecoder.decodeWith3Keys(
                    "",
                    (DecodeKey13f1.value() xor 0x13f10ff6).toChar(),
                    (DecodeKey13f1.value() xor 0x13f10fa3).toChar(),
                    (DecodeKey26bf.value() xor 0x26bf2760).toChar()
                )
            )
        }
        // Clears any retry still pending from an earlier call, so two retry chains never run at
        // the same time.
        getHandler().removeCallbacksAndMessages(null)
        // With 3 retries, the foreground check runs at about 0, 200, 400 and 600 ms, four attempts
        // in all, and then stops without an error if the app never reached the foreground.
        tryScan(3)
    }

    override fun stopScanning() {
        // Cancelling pending retries before stopping stops a queued tryScan from starting the
        // service again right after this call.
        getHandler().removeCallbacksAndMessages(null)
        BleScanService.stopScanning(this.context)
    }

    init {
        this.configuration = configuration
        this.nfcParameters = parameters
        this.networkController = controller
        val applicationContext = context.getApplicationContext()
        this.context = applicationContext
        this.handlerLazy = lazy { Handler(Looper.getMainLooper()) }
        // The !! throws NullPointerException during construction if forClass returns null.
        this.component = ActivityLifecycleDispatcher.forClass(BleReaderConnection::class.java)!!
    }

    /**
     * Recomputed on every read, so each retry in tryScan sees the process state at that moment.
     */
    private val isAppInForeground: Boolean
        get() {
            val applicationContext = this.context.getApplicationContext()
            // The lookup goes through the application context, so it works the same whichever
            // context the caller first passed in.
            val systemServiceLookup: (String) -> Any? = { name -> applicationContext.getSystemService(name) }
            // serviceClass is fixed to ActivityManager::class, so the when below takes its
            // ActivityManager branch, and the resulting name is used to fetch the service that is
            // cast to ActivityManager.
            val serviceClass: KClass<*> = ActivityManager::class
            // Resolves the system service name for the requested manager class
            val serviceName = when (serviceClass) {
                PowerManager::class -> StringDecoder.decodeWith2Keys(
                    "",
                    (DecodeKey4199.value() xor 0x4199d2c6).toChar(),
                    (DecodeKey26bf.value() xor 0x26bf2763).toChar()
                )
                WindowManager::class -> StringDecoder.decodeWith2Keys(
                    "",
                    (DecodeKey26bf.value() xor 0x26bf27e5).toChar(),
                    (DecodeKey6e68.value() xor 0x6e682fef).toChar()
                )
                LayoutInflater::class -> StringDecoder.decodeWith2Keys(
                    "",
                    (DecodeKey13f1.value() xor 0x13f10f7d).toChar(),
                    (DecodeKey13f1.value() xor 0x13f10fcd).toChar()
                )
                ActivityManager::class -> StringDecoder.decodeWith3Keys(
                    "",
                    (DecodeKey6e68.value() xor 0x6e682fa8).toChar(),
                    (DecodeKey13f1.value() xor 0x13f10f83).toChar(),
                    (0x13f10fca xor DecodeKey13f1.value()).toChar()
                )
                AlarmManager::class -> StringDecoder.decodeWith3Keys(
                    "",
                    (DecodeKey6e68.value() xor 0x6e682f65).toChar(),
                    (DecodeKey26bf.value() xor 0x26bf275f).toChar(),
                    (DecodeKey4199.value() xor 0x4199d28c).toChar()
                )
                NotificationManager::class -> StringDecoder.decodeWith3Keys(
                    "",
                    (DecodeKey26bf.value() xor 0x26bf2784).toChar(),
                    (DecodeKey13f1.value() xor 0x13f10f86).toChar(),
                    (DecodeKey13f1.value() xor 0x13f10fc8).toChar()
                )
                KeyguardManager::class -> StringDecoder.decodeWith3Keys(
                    "",
                    (DecodeKey6e68.value() xor 0x6e682f9a).toChar(),
                    (DecodeKey6e68.value() xor 0x6e682f92).toChar(),
                    (DecodeKey26bf.value() xor 0x26bf2766).toChar()
                )
                LocationManager::class -> StringDecoder.decodeWith2Keys(
                    "",
                    (DecodeKey4199.value() xor 0x4199d25d).toChar(),
                    (DecodeKey6e68.value() xor 0x6e682fe4).toChar()
                )
                SearchManager::class -> StringDecoder.decodeWith2Keys(
                    "",
                    (DecodeKey4199.value() xor 0x4199d2bf).toChar(),
                    (DecodeKey4199.value() xor 0x4199d28f).toChar()
                )
                Vibrator::class -> StringDecoder.decodeWith3Keys(
                    "",
                    (DecodeKey26bf.value() xor 0x26bf27e0).toChar(),
                    (DecodeKey26bf.value() xor 0x26bf2742).toChar(),
                    (DecodeKey4199.value() xor 0x4199d28c).toChar()
                )
                ConnectivityManager::class -> StringDecoder.decodeWith2Keys(
                    "",
                    (DecodeKey13f1.value() xor 0x13f10f77).toChar(),
                    (DecodeKey6e68.value() xor 0x6e682fe6).toChar()
                )
                WifiManager::class -> StringDecoder.decodeWith2Keys(
                    "",
                    (DecodeKey26bf.value() xor 0x26bf27af).toChar(),
                    (DecodeKey6e68.value() xor 0x6e682fee).toChar()
                )
                AudioManager::class -> StringDecoder.decodeWith3Keys(
                    "",
                    (DecodeKey26bf.value() xor 0x26bf27bb).toChar(),
                    (DecodeKey13f1.value() xor 0x13f10fc9).toChar(),
                    (DecodeKey26bf.value() xor 0x26bf2765).toChar()
                )
                MediaRouter::class -> StringDecoder.decodeWith3Keys(
                    "",
                    (DecodeKey26bf.value() xor 0x26bf2721).toChar(),
                    (DecodeKey4199.value() xor 0x4199d206).toChar(),
                    (DecodeKey13f1.value() xor 0x13f10fce).toChar()
                )
                TelephonyManager::class -> StringDecoder.decodeWith3Keys(
                    "",
                    (DecodeKey26bf.value() xor 0x26bf27ae).toChar(),
                    (DecodeKey6e68.value() xor 0x6e682f7e).toChar(),
                    (DecodeKey6e68.value() xor 0x6e682fe2).toChar()
                )
                InputMethodManager::class -> StringDecoder.decodeWith2Keys(
                    "",
                    (DecodeKey4199.value() xor 0x4199d2c8).toChar(),
                    (DecodeKey26bf.value() xor 0x26bf2764).toChar()
                )
                UiModeManager::class -> StringDecoder.decodeWith3Keys(
                    "",
                    (DecodeKey26bf.value() xor 0x26bf27ce).toChar(),
                    (DecodeKey4199.value() xor 0x4199d2cf).toChar(),
                    (DecodeKey4199.value() xor 0x4199d28c).toChar()
                )
                DownloadManager::class -> StringDecoder.decodeWith2Keys(
                    "",
                    (DecodeKey26bf.value() xor 0x26bf2757).toChar(),
                    (DecodeKey26bf.value() xor 0x26bf2761).toChar()
                )
                BluetoothManager::class -> StringDecoder.decodeWith2Keys(
                    "",
                    (DecodeKey4199.value() xor 0x4199d272).toChar(),
                    (DecodeKey13f1.value() xor 0x13f10fc7).toChar()
                )
                BatteryManager::class -> StringDecoder.decodeWith3Keys(
                    "",
                    (DecodeKey6e68.value() xor 0x6e682fec).toChar(),
                    (DecodeKey6e68.value() xor 0x6e682f25).toChar(),
                    (DecodeKey13f1.value() xor 0x13f10fc9).toChar()
                )
                JobScheduler::class -> StringDecoder.decodeWith3Keys(
                    "",
                    (DecodeKey26bf.value() xor 0x26bf2717).toChar(),
                    (DecodeKey4199.value() xor 0x4199d20b).toChar(),
                    (DecodeKey26bf.value() xor 0x26bf2761).toChar()
                )
                SubscriptionManager::class -> StringDecoder.decodeWith3Keys(
                    "",
                    (DecodeKey6e68.value() xor 0x6e682fda).toChar(),
                    (DecodeKey26bf.value() xor 0x26bf274c).toChar(),
                    (DecodeKey6e68.value() xor 0x6e682fe0).toChar()
                )
                NetworkStatsManager::class -> StringDecoder.decodeWith2Keys(
                    "",
                    (DecodeKey13f1.value() xor 0x13f10fca).toChar(),
                    (DecodeKey6e68.value() xor 0x6e682fe7).toChar()
                )
                else -> throw UnresolvedClassException(ActivityManager::class.qualifiedName!!)
            }
            // getRunningAppProcesses may return null, which is handled below by reporting
            // not-in-foreground.
            val runningAppProcesses =
                (systemServiceLookup(serviceName) as ActivityManager).getRunningAppProcesses()
            var b = false
            if (runningAppProcesses != null) {
                // Only this process's own entry is considered, matched by pid, so other processes
                // of the same app do not count.
                val runningAppProcessInfo =
                    runningAppProcesses.firstOrNull { it.pid == android.os.Process.myPid() }
                // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                if (runningAppProcessInfo != null && runningAppProcessInfo.importance <= 100) {
                    b = true
                }
            }
            return b
        }

    private fun getHandler(): Handler = this.handlerLazy.value

    /**
     * Each call either starts the scan service, schedules one more attempt with one fewer retry,
     * or, at zero retries, does nothing; nothing is reported back to startScanning's caller.
     */
    private fun tryScan(retries: Int) {
        if (this.isAppInForeground) {
            BleScanService.startScanning(this.context)
        } else if (retries > 0) {
            // Retry later while the app is not yet in the foreground
            getHandler().postDelayed({ tryScan(retries - 1) }, 200)
        }
    }
}
