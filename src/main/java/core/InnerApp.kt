package core

import android.app.Application
import android.app.Service
import android.content.Context
import android.graphics.drawable.Drawable
import com.mitanix.base.domain.AppContextHolder
import java.util.Locale
import java.util.UUID

/**
 * The application base the app class extends: what the rest of the code reads from the running
 * app (its locale, API credentials, the service that handles notification actions), and the
 * AppContextHolder registration, made before the subclass's onCreate body runs.
 */
abstract class InnerApp : Application() {

    abstract val serviceClass: Class<out Service>
    abstract val selectedLocale: Locale
    abstract val apiToken: String
    abstract val apiSecret: String

    abstract fun resolveSelectedLocale(): Locale

    abstract fun getBlurrySplashDrawable(): Drawable?

    /** The API token under the name the request headers use. */
    val applicationToken: String
        get() = apiToken

    /** The locale the activities' resources are wrapped in (the selected one). */
    val language: Locale
        get() = selectedLocale

    /** This installation's id: made once and kept in the app's private preferences. */
    val uuid: String by lazy {
        val prefs = getSharedPreferences("inner_app", Context.MODE_PRIVATE)
        prefs.getString("uuid", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("uuid", it).apply()
        }
    }

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.init(this)
    }
}

/** The running app, as the holder's callers read it. */
val AppContextHolder.instance: InnerApp
    get() = getContext() as InnerApp

/** The running app, under the name the view models use. */
val AppContextHolder.current: InnerApp
    get() = instance

/**
 * Which building configuration the process runs with and which one is selected for the next
 * start (AppActivity restarts the process when they differ). This app ships one configuration,
 * named by BuildingConfig.appName, so both are that one.
 */
class AppConfigState(private val active: String, private val selected: String) {
    fun activeConfig(): String = active
    fun selectedConfig(): String = selected
}

fun AppContextHolder.appState(): AppConfigState =
    AppConfigState(com.mitanix.base.domain.BuildingConfig.appName, com.mitanix.base.domain.BuildingConfig.appName)
