/*
 * Holds the global setup and shared state of the card access module. init stores the config, an
 * access API on a new HTTP client, preferences, callbacks and notification resources, then sends
 * INIT_ACCESS to each card provider. Access actions and logging go through CardProvider
 * extensions: actions are skipped until init has run, and each log line goes to a LiveEvent,
 * logcat and the Kibana callback. A LiveData observer moves card revocation through pending,
 * revoked and card-check states, and destroy shuts down every provider's access manager.
 */
package eu.dralania.sharryaccess

import android.content.SharedPreferences
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import app.access.AccessConfig
import app.access.KibanaLogCallback
import com.mitanix.base.data.repository.SingleEventLiveData as LiveEvent
import app.access.UserMessage
import eu.dralania.sharryaccess.data.api.AccessApi
import eu.dralania.sharryaccess.data.api.createAccessApi
import eu.dralania.sharryaccess.data.api.createOkHttpClient
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel
import kotlin.properties.Delegates as PropertyDelegates
import com.mitanix.base.device.extension.minutesToMillis
import okhttp3.Interceptor
import java.util.Timer
import java.util.TimerTask

@Keep
object DralaniaAccess {
    /**
     * Assigned by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var accessApiInstance: AccessApi

    lateinit var accessConfig: AccessConfig

    lateinit var sharedPreferences: SharedPreferences

    lateinit var userIdCallback: Function0<String?>

    lateinit var appName: String

    lateinit var channelId: String

    /**
     * The notNull delegate throws IllegalStateException if this is read before init assigns it.
     */
    var notificationIconDrawableRes: Int by PropertyDelegates.notNull()

    var notificationMessageRes: Int by PropertyDelegates.notNull()

    var openDoorStringRes: Int? = null

    private const val ACCESS_INIT_JOB_ID = 125

    val userMessage = LiveEvent<UserMessage>()

    val openingEvent = LiveEvent<Boolean>()

    /**
     * Gets one "provider/level: message" line per logged action.
     */
    val sampleLogging = LiveEvent<String>()

    /**
     * Set first in init, so any logAction before init throws.
     */
    private var logCallback: KibanaLogCallback by PropertyDelegates.notNull()

    /**
     * Delay between a RevokePending post and its RevokedState.
     */
    private val timeOfRevoking = minutesToMillis(16)

    // One timer thread shared by every pending revoke.
    private val revokeTimer = Timer()

    // Each posted state moves on to the next: pending -> revoked (after a delay) -> card check.
    val isCardRevoking: MutableLiveData<CardRevokingState> = MutableLiveData<CardRevokingState>().apply {
        // Registered once as the object initialises and never removed. Each RevokePending
        // schedules its own timer, so posting it twice yields two RevokedState posts.
        observeForever { revokingState ->
            when (revokingState) {
                is CardRevokingState.RevokePending -> {
                    revokeTimer.schedule(
                        object : TimerTask() {
                            // Runs on the timer thread, so it must use postValue rather than
                            // setValue.
                            override fun run() {
                                postValue(
                                    CardRevokingState.RevokedState(
                                        revokingState.cardProvider,
                                    )
                                )
                            }
                        },
                        timeOfRevoking
                    )
                }

                is CardRevokingState.RevokedState -> {
                    // postValue delivers later on the main thread, so the next state arrives after
                    // this observer call returns instead of recursing.
                    postValue(
                        CardRevokingState.CheckCardState(
                            revokingState.cardProvider,
                        )
                    )
                }

                is CardRevokingState.CheckCardState -> {
                    // The last state: asks the provider to check its card and posts nothing
                    // further.
                    revokingState.cardProvider.performAccessAction(
                        AccessActions.CHECK_CARD
                    )
                }
            }
        }
    }

    /**
     * Does nothing if init never set accessConfig; otherwise stops scanning before destroying each
     * provider's access manager.
     */
    fun destroy() {
        if (::accessConfig.isInitialized) {
            accessConfig.cardProviders.forEach {
                it.accessManager.stopScanning()
                it.accessManager.destroy()
            }
        }
    }

    /**
     * Must run before any access action has effect. Every field is assigned before providers
     * receive INIT_ACCESS, so their handlers can read the config, API and resources. Calling it
     * again replaces all fields and sends INIT_ACCESS once more.
     */
    fun init(
        apiToken: String,
        enableHttpLogs: Boolean = false,
        apiUrl: String,
        baseApiUrl: String,
        accessLockEnabled: Boolean,
        accessLockServiceCodes: List<Int?>,
        cardProviders: List<CardProvider>,
        buildingName: String,
        versionName: String,
        versionCode: Int,
        interceptors: List<Interceptor>?,
        logCallback: KibanaLogCallback,
        sharedPreferences: SharedPreferences,
        appName: String,
        channelId: String,
        notificationIconRes: Int,
        openDoorStringResId: Int,
        notificationMessageResId: Int,
        userIdCallback: Function0<String?>,
    ) {
        this.logCallback = logCallback

        this.accessConfig = AccessConfig(
            cardProviders,
            accessLockEnabled,
            accessLockServiceCodes,
            buildingName,
            versionName,
            versionCode,
        )

        // baseApiUrl goes to the HTTP client and apiUrl to the API builder.
        this.accessApiInstance = createAccessApi(
            createOkHttpClient(
                apiToken,
                baseApiUrl,
                enableHttpLogs,
                interceptors,
            ),
            apiUrl,
        )

        this.sharedPreferences = sharedPreferences
        this.userIdCallback = userIdCallback
        this.appName = appName
        this.channelId = channelId
        this.notificationIconDrawableRes = notificationIconRes
        this.notificationMessageRes = notificationMessageResId
        this.openDoorStringRes = openDoorStringResId

        cardProviders.forEach {
            it.performAccessAction(AccessActions.INIT_ACCESS)
        }
    }

    fun logAction(
        cardProvider: CardProvider,
        logLevel: LogLevel,
        kibanaMessageType: KibanaMessageType,
        logMessage: String,
    ) = cardProvider.logAction(logLevel, kibanaMessageType, logMessage)

    // The two call forms below differ from the one above only in their parameter names, which Kotlin
    // cannot overload on; the unused trailing parameter tells them apart.
    fun logAction(source: CardProvider, level: LogLevel, actionType: KibanaMessageType, message: String, vararg unused: Unit) =
        source.logAction(level, actionType, message)

    fun logAction(appName: CardProvider, logLevel: LogLevel, kibanaMessageType: KibanaMessageType, message: String, unused: Unit = Unit) =
        appName.logAction(logLevel, kibanaMessageType, message)

    /**
     * Without this name the extension would compile to the same JVM signature as the first
     * logAction member above.
     */
    @JvmName("logActionOf")
    fun CardProvider.logAction(
        logLevel: LogLevel,
        kibanaMessage: KibanaMessageType,
        logMessage: String,
    ) {
        // For a provider named X at level Y with message m, this posts "X/Y: m".
        sampleLogging.postValue("${this.name}/${logLevel.name}: $logMessage")

        Log.d("${this.name}/${logLevel.name}", logMessage)

        logCallback.log(logLevel, kibanaMessage, logMessage)
    }

    fun performAccessAction(cardProvider: CardProvider, accessAction: AccessActions) =
        cardProvider.performAccessAction(accessAction)

    @JvmName("performAccessActionOf")
    fun CardProvider.performAccessAction(
        accessAction: AccessActions,
    ) {
        // Drops the action silently until init has set both the config and the API.
        if (::accessConfig.isInitialized and ::accessApiInstance.isInitialized) {
            accessAction.actionFunction(accessManager)
        }
    }

    /**
     * Checks only accessConfig, which init assigns before building the API.
     */
    fun isAccessInitialized() = ::accessConfig.isInitialized

    /**
     * The isCardRevoking property getter already has the JVM name isCardRevoking, so this function
     * is renamed to avoid a clash.
     */
    @JvmName("cardRevoking") fun isCardRevoking() = isCardRevoking

    /**
     * Each state carries the provider it applies to; the observer on isCardRevoking advances it to
     * the next state.
     */
    sealed class CardRevokingState(val cardProvider: CardProvider) {
        class RevokePending(cardProvider: CardProvider) : CardRevokingState(cardProvider)
        class RevokedState(cardProvider: CardProvider) : CardRevokingState(cardProvider)
        class CheckCardState(cardProvider: CardProvider) : CardRevokingState(cardProvider)
    }
}
