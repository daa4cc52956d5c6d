/*
 * Application class that sets up the whole app when the process starts: building constants,
 * locale, Koin dependency injection, analytics, the remote logger, a notification channel and
 * launcher shortcuts. onCreate runs in a fixed order: static building config first (locale
 * resolution reads it), then Koin, then the injected repositories are resolved, then the logger,
 * and then observers on settings and the signed-in user. Each settings or user change retries
 * setting up the access library, which goes ahead only when the feature, the building settings and
 * the user's permissions all allow it and the library is not yet initialized. API credentials come
 * from a native library loaded by the companion object. A broadcast receiver for Bluetooth, NFC
 * and network state is registered at start and unregistered on termination.
 */
package com.mitanix.swp.device

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.IntentFilter
import android.content.pm.ShortcutInfo
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.os.Build

import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.core.os.ConfigurationCompat
import androidx.core.os.bundleOf
import androidx.security.crypto.EncryptedSharedPreferences

import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.base.domain.AppFamily
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.DeepLinkType
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.utils.BitmapBlurer
import com.mitanix.baseapp.domain.utils.BlurOptions
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.BlackListedDeviceRepository
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.swp.ui.activity.AppActivity
import com.mitanix.swp.ui.nav.createDeepLinkIntent

import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel
import eu.dralania.swp.park125.R

import app.access.KibanaLogCallback

import java.util.Locale

import okhttp3.Interceptor
import org.jetbrains.anko.shortcutManager
import org.joda.time.DateTime
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

import core.InnerApp
import tracking.AnalyticsTracker
import config.GpsConstants
import di.appModules
import platform.supportsNotificationChannels

/**
 * Also acts as the CameraX config provider, so CameraX uses the default Camera2 setup instead of
 * needing its own initialization.
 */
class App : InnerApp(), CameraXConfig.Provider {

    /**
     * Koin's inject is lazy, so these delegates resolve on first access; none may be read before
     * startKoin in onCreate.
     */
    private val appRepository by inject<AppStateRepository>()
    private val signedInUserRepository by inject<SignedInUserRepository>()
    private val firebaseAnalytics by inject<FirebaseAnalytics>()
    private val settingsRepository by inject<SettingsRepository>()
    private val accessMessageRepository by inject<AccessMessageRepository>()
    private val blackListedDeviceRepository by inject<BlackListedDeviceRepository>()
    private val encryptedPreferences by inject<EncryptedSharedPreferences>()

    private val mainActivityClass = AppActivity::class.java
    override val serviceClass: Class<out Service> = ActionService::class.java

    /**
     * Lazy because resolveSelectedLocale reads BuildingConfig.supportedLanguages, which is only
     * filled by configureBuildingConfig early in onCreate.
     */
    override val selectedLocale: Locale by lazy { resolveSelectedLocale() }

    /**
     * Decoded and blurred once, on the first getBlurrySplashDrawable call; width and height are
     * taken from the source bitmap, so the result keeps its size.
     */
    private val blurrySplashBitmap: BitmapDrawable by lazy {
        val bitmap = BitmapFactory.decodeResource(
            resources,
            R.drawable.bg_about
        )
        val blurred = BitmapBlurer.blur(this, bitmap, BlurOptions().apply {
            width = bitmap.width
            height = bitmap.height
            radius = 20
            sampling = 2
        })
        BitmapDrawable(resources, blurred)
    }

    /**
     * Passed to the access library's HTTP client so its API calls carry the user's token.
     */
    private val accessTokenInterceptor by lazy {
        Interceptor { chain ->
            val newReq = chain.request().newBuilder()
            // The header is added only when the app state is signed in and a token with an access
            // token exists; otherwise the request goes on without it.
            if (appRepository.requireAppState().authState.isSignedIn) {
                appRepository.requireAppState().token?.accessToken?.let { newReq.addHeader("Access-Token", it) }
            }
            chain.proceed(
                newReq.method(
                    chain.request().method,
                    chain.request().body
                ).build()
            )
        }
    }

    /**
     * Forwards every log message from the access library to the remote logger and mirrors a few of
     * them into Firebase Analytics.
     */
    private val kibanaMessageCallback by lazy {
        object : KibanaLogCallback {
            override fun log(
                level: LogLevel,
                kibanaMessage: KibanaMessageType,
                triggeredBy: String?,
                extras: Map<String, String>
            ) {
                // Only these message types also go to analytics as "AccessEvents". Every message
                // is still sent to DralaniaLogger below.
                val action = when {
                    // For example, AccessOpened with extras {door=A} gives an "AccessEvents" event
                    // with action=DoorOpenning and door=A; any type not listed here gives null and
                    // no analytics event.
                    kibanaMessage == KibanaMessageType.AccessUserTriggeredIssueCard -> "IssueCard"
                    kibanaMessage == KibanaMessageType.AccessOpened || kibanaMessage == KibanaMessageType.AccessFailedOpen -> "DoorOpenning"
                    kibanaMessage == KibanaMessageType.BleTurnedOn || kibanaMessage == KibanaMessageType.BleTurnedOff -> "BluetoothStateChange"
                    else -> null
                }

                // Extras are written after "action", so an extra with the key "action" would
                // overwrite the mapped value.
                action?.let {
                    AnalyticsTracker.logEvent(
                        firebaseAnalytics,
                        "AccessEvents",
                        bundleOf("action" to it).also { bundle ->
                            extras.forEach { (key, value) -> bundle.putString(key, value) }
                        }
                    )
                }
                // With no signed-in user the uuid is an empty string; triggeredBy, when present,
                // is stored under the key "result" in a copy of the extras.
                DralaniaLogger.logEvent(
                    signedInUserRepository.getCurrentUserUuid() ?: "",
                    LogComponent.ACCESS,
                    level,
                    kibanaMessage,
                    extras.toMutableMap()
                        .apply { triggeredBy?.let { put("result", it) } }
                )
            }
        }
    }

    /**
     * These JNI functions resolve only after the companion object has loaded native-lib.
     */
    private external fun getNativeApiToken(): String
    private external fun getNativeApiSecret(): String
    private external fun getNativeLogApiToken(): String
    private external fun getNativeSslCertificatePins(): String
    private external fun getNativeLoggerDatabaseEncryptionKey(): String

    /**
     * Initialized during construction, so the native calls run once per App instance, before
     * onCreate.
     */
    override val apiToken: String = getNativeApiToken()
    override val apiSecret: String = getNativeApiSecret()
    val logApiToken = getNativeLogApiToken()

    // The native pins come as a single string separated by "###"
    private val sslCertificatePins = getNativeSslCertificatePins().split("###")
    private val loggerDatabaseEncryptionKey = getNativeLoggerDatabaseEncryptionKey()
    override fun getCameraXConfig(): CameraXConfig = Camera2Config.defaultConfig()

    override fun getBlurrySplashDrawable(): Drawable? = blurrySplashBitmap

    /**
     * Exposes the native logger key read at construction; initLogger passes it to the logger.
     */
    val loggerEncryptionKey: String
        get() = loggerDatabaseEncryptionKey

    // Prefers an exact platform locale match, then a language match, then US/UK English, then the first supported one
    override fun resolveSelectedLocale(): Locale {
        // Example: with platform locales [de_DE, en_GB] and supported ["en_US"] there is no exact
        // match, but "en" matches by language, so en_US is chosen; with [fr_FR] nothing matches
        // and the US fallback applies.
        val platformLocales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        val bestAvailablePlatformLocales = (0 until platformLocales.size()).mapNotNull { platformLocales.get(it) }
        val bestAvailableBuildingLocales = BuildingConfig.supportedLanguages
            .mapNotNull { Locale.forLanguageTag(it.replace("_", "-")) }
        // An exact match uses the platform's preference order; the language match uses the order
        // of the supported list instead.
        return bestAvailablePlatformLocales.firstOrNull { bestAvailableBuildingLocales.contains(it) }
            ?: bestAvailableBuildingLocales
                .firstOrNull { l -> bestAvailablePlatformLocales.map { it.language }.contains(l.language) }
            ?: run {
                when {
                    // The last branch calls first(), so supportedLanguages must hold at least one
                    // entry.
                    bestAvailableBuildingLocales.contains(Locale.US) -> Locale.US
                    bestAvailableBuildingLocales.contains(Locale.UK) -> Locale.UK
                    else -> bestAvailableBuildingLocales.first()
                }
            }
    }

    private fun createNotificationChannels() {
        if (supportsNotificationChannels()) {
            // The same id is passed to DralaniaAccess.init, so the two strings must stay identical.
            NotificationChannel(
                "SWP notifications",
                "SWP notifications",
                NotificationManager.IMPORTANCE_DEFAULT
            )
                .also {
                    // Creating a channel that already exists with the same id does not add a
                    // second one, so this can run on every start.
                    getSystemService(NotificationManager::class.java).createNotificationChannel(it)
                }
        }
    }

    /**
     * A null settings value (not yet loaded) changes nothing; a non-null one rebuilds the
     * shortcuts and retries access setup.
     */
    private fun onSettingsChanged(settings: Settings?) {
        settings?.let {
            updateShortcuts(it)
            initAccess()
        }
    }

    /**
     * The user value itself is not used; initAccess reads the current user from the repository.
     */
    private fun onUserChanged(user: User?) {
        initAccess()
    }

    /**
     * ShortcutManager exists only from API 25; assigning the list replaces every dynamic shortcut,
     * so an empty list removes them all.
     */
    private fun updateShortcuts(settings: Settings) {
        if (Build.VERSION.SDK_INT >= 25) {
            val shortcutManager = this.shortcutManager
            val dynamicShortcuts = mutableListOf<ShortcutInfo>()
            // For example, community on but module three off means no forum-post shortcut; both
            // must be true.
            if (settings.communityEnabled and settings.baseModuleThreeEnabled) {
                dynamicShortcuts += buildShortcut(DeepLinkType.CREATE_FORUM_POST)
            }
            if (settings.baseModuleTwoEnabled) {
                dynamicShortcuts += buildShortcut(DeepLinkType.CREATE_FACILITY_REPORT)
            }
            if (BuildingConfig.guestbookFeatureAvailable and settings.guestbookEnabled) {
                dynamicShortcuts += buildShortcut(DeepLinkType.INVITE_GUEST)
            }
            shortcutManager.dynamicShortcuts = dynamicShortcuts
        }
    }

    /**
     * Must run before selectedLocale or anything else that reads BuildingConfig.
     */
    private fun configureBuildingConfig() {
        BuildingConfig.appVersionName = "4.0.7.4637-tower-play-release"
        // Gives "4.0.7.4637-tower-play-release | 4637", the version name followed by the build
        // number.
        BuildingConfig.appVersion = "4.0.7.4637-tower-play-release".trim() + " | 4637"
        BuildingConfig.appName = "tower"
        // The string is parsed as epoch milliseconds for Joda DateTime.
        BuildingConfig.appBuildDate = DateTime("1663463205467".toLong())
        BuildingConfig.currency = "USD"
        BuildingConfig.timezone = "America/New_York"
        BuildingConfig.appLink = "building-app"
        BuildingConfig.dralaniaWebUrl = "https://www.vendor.example/"
        BuildingConfig.invitationEmail = "invite@tower.example"
        BuildingConfig.buildingName = "MAIN TOWER"
        BuildingConfig.longBuildingName = "Main Tower Plaza"
        BuildingConfig.buildingGpsLat = GpsConstants.DRALANIA_GPS_LAT.toDouble()
        BuildingConfig.buildingGpsLng = GpsConstants.DRALANIA_GPS_LNG.toDouble()
        BuildingConfig.appFamily = AppFamily.valueOf("SLG")
        // Comma-separated list trimmed per entry; a single value gives a one-element list.
        BuildingConfig.supportedLanguages = "en_US".split(",").map { it.trim() }
        BuildingConfig.assetsRoot = "https://cdn.tower.example/building"
        BuildingConfig.appDistribution = "play"
        // Uppercasing with Locale.ROOT keeps the enum name independent of the device locale before
        // valueOf.
        BuildingConfig.environment = BuildingConfig.Environment.valueOf("prod".toUpperCase(Locale.ROOT))
        // The production tower app, not the sample build (AcsUserPhotoRepository reads this).
        BuildingConfig.isSampleApp = false
        BuildingConfig.gtmDebugEnabled = false
        BuildingConfig.accessFeatureAvailable = true
        BuildingConfig.communityFeatureAvailable = false
        BuildingConfig.guestbookFeatureAvailable = true
        BuildingConfig.dashboardHome = true
        BuildingConfig.dashboardAmenities = true
        BuildingConfig.dashboardAbout = true
        BuildingConfig.dashboardProfile = true
        BuildingConfig.dashboardCentralButton = true
    }

    /**
     * super.onCreate runs first; the steps below depend on each other in this order.
     */
    override fun onCreate() {
        super.onCreate()
        configureBuildingConfig()
        // The activities wrap their resources in this locale (BaseActivity reads it from the holder).
        AppContextHolder.language = selectedLocale
        // Koin must start before any injected property is touched, since those delegates resolve
        // from this container.
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@App)
            modules(appModules)
        }
        // hashCode does nothing useful itself; calling it forces the lazy inject to build these
        // objects now rather than on first use.
        appRepository.hashCode()
        signedInUserRepository.hashCode()
        firebaseAnalytics.apply {
            hashCode()
            setUserProperty("app_info_complex", getString(R.string.app_name))
            setUserProperty("app_info_enviroment", "prod")
        }
        createNotificationChannels()
        initLogger()
        // observeForever delivers the current value right away if one is set, so shortcuts and
        // access setup may run during onCreate.
        settingsRepository.liveEntity.observeForever { onSettingsChanged(it) }
        signedInUserRepository.liveEntity.observeForever { onUserChanged(it) }
        // The access repository's receiver is told about Bluetooth, NFC, connectivity and Wi-Fi
        // state changes for the life of the process.
        registerReceiver(
            accessMessageRepository.stateReceiver,
            IntentFilter().apply {
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            })
    }

    override fun onTerminate() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; both exceptions are swallowed so super.onTerminate still runs.
        try {
            unregisterReceiver(accessMessageRepository.stateReceiver)
        } catch (e: IllegalArgumentException) {
        } catch (e: UninitializedPropertyAccessException) {
        }
        super.onTerminate()
    }

    /**
     * Called on every settings or user change; each guard returns early, so setup happens only on
     * the first call where all conditions hold.
     */
    private fun initAccess() {
        DralaniaAccess.run {
            if (isAccessInitialized()) return
            if (!BuildingConfig.accessFeatureAvailable) return
            if (settingsRepository.liveEntity.value?.accessEnabled != true) return
            if (signedInUserRepository.liveEntity.value?.permissions?.appAccess != true) return
            // A missing card provider also ends setup; the non-null value is read again for the
            // provider list passed to init.
            val cardProvider = when {
                signedInUserRepository.liveEntity.value?.permissions?.getCardProvider() != null -> signedInUserRepository.liveEntity.value?.permissions?.getCardProvider()
                else -> return
            }

            // Blacklisted-device fetching starts only when access is really being set up.
            blackListedDeviceRepository.autoFetch()
            // The API base URL includes the selected locale, and the notification channel id must
            // equal the one created in createNotificationChannels; the trailing lambda supplies
            // the current user's name on each call.
            init(
                apiToken,
                false,
                "${ServerUrls.tower}/$selectedLocale/api/v7/",
                ServerUrls.towerHost,
                accessMessageRepository.isBleAccessEnabled(),
                settingsRepository.liveEntity.value?.allowedIds
                    ?: emptyList(),
                listOf(signedInUserRepository.liveEntity.value!!.permissions.getCardProvider()!!),
                "Main Tower Plaza",
                "4.0.7.4637-tower-play-release",
                4637,
                listOf(accessTokenInterceptor),
                kibanaMessageCallback,
                encryptedPreferences,
                BuildingConfig.longBuildingName,
                "SWP notifications",
                R.drawable.ic_notification,
                R.string.salto_access_shortcut_open_door,
                R.string.access_foreground_notification_message
            ) { signedInUserRepository.liveEntity.value?.name }
        }
    }

    /**
     * Runs once from onCreate, after Koin, because it reads the signed-in user repository.
     */
    private fun initLogger() {
        DralaniaLogger.run {
            init(
                this@App,
                logApiToken,
                false,
                "4.0.7.4637-tower-play-release",
                loggerEncryptionKey
            )
            // The app-launch event is logged only when a user uuid is stored.
            signedInUserRepository.getCurrentUserUuid()?.let {
                logEvent(it, LogComponent.CORE, LogLevel.INFO, KibanaMessageType.AppLaunched)
            }
        }
    }

    /**
     * The deep link type's name is both the shortcut id and the deep link target, so each type
     * gives at most one shortcut.
     */
    private fun buildShortcut(deepLinkType: DeepLinkType): ShortcutInfo =
        ShortcutInfo.Builder(this, deepLinkType.typeName)
            .setShortLabel(getString(deepLinkType.shortLabelResId))
            .setLongLabel(getString(deepLinkType.longLabelResId))
            .setIcon(Icon.createWithResource(this, deepLinkType.iconResId))
            .setIntent(createDeepLinkIntent(deepLinkType.typeName))
            .build()

    companion object {
        // The companion's init runs when the class is initialized, before any App instance is
        // built, so the native functions are ready for the field initializers that call them.
        init {
            System.loadLibrary("native-lib")
        }
    }
}
