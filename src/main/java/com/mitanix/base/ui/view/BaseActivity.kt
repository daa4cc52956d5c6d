/*
 * Base activity that wraps its context in the locale from AppContextHolder.language before
 * attaching, then, once created, turns MainViewModel navigation events into calls on the
 * NavController found through navHostId. Subclasses supply the nav host id, a FlagViewModel and
 * their own screen setup hooks. setupToolbar binds a Toolbar to the same NavController and keeps
 * retrying while that controller cannot be found yet.
 */
package com.mitanix.base.ui.view

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.setupWithNavController
import com.mitanix.base.domain.AppContextHolder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale
import main.MainViewModel
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import viewmodel.FlagViewModel

abstract class BaseActivity : AppCompatActivity(), KoinComponent {
    /**
     * View id of the nav host; getNavController looks it up on every call, so it must be in the
     * content view before any navigation.
     */
    protected abstract val navHostId: Int
    private val mainViewModel: MainViewModel by inject()

    abstract fun getScreenConfig(): FlagViewModel
    abstract fun setupScreen()
    abstract fun observeScreenState()
    fun getNavController(): NavController {
        return Navigation.findNavController(this, navHostId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is bound to this activity's lifecycle, so LiveData delivers events only
        // while it is at least started.
        observeNavigationEvents()
    }

    fun setupToolbar(toolbar: Toolbar) {
        // If the controller lookup throws, the whole call is reposted after 100 ms, with no retry
        // limit, until binding succeeds.
        try {
            toolbar.setupWithNavController(getNavController())
        } catch (e: IllegalStateException) {
            // Retry after a short delay
            toolbar.postDelayed({
                setupToolbar(toolbar)
            }, 100)
        } catch (e: IllegalArgumentException) {
            toolbar.postDelayed({
                setupToolbar(toolbar)
            }, 100)
        }
    }

    override fun attachBaseContext(base: Context) {
        val newBase = wrapContextWithLocale(
            base,
            AppContextHolder.language
        )
        // Wrapping happens before super so the activity's resources resolve in the chosen
        // language.
        super.attachBaseContext(newBase)
    }

    private fun observeNavigationEvents() {
        mainViewModel.navigationEvents.observe(this) { (destinationId, bundle, extras) ->
            if (destinationId == navigator.BaseNavigator.NAVIGATE_UP) { getNavController().navigateUp(); return@observe }
            // Errors such as an unknown destination are printed and sent to Crashlytics rather
            // than crashing the activity.
            try {
                extras?.let {
                    // Navigator extras are passed only when present, with no NavOptions.
                    getNavController().navigate(destinationId, bundle, null, extras)
                } ?: run {
                    getNavController().navigate(destinationId, bundle)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun wrapContextWithLocale(context: Context, locale: Locale): Context {
        // Also changes the process-wide default, so later Locale-based formatting follows the app
        // language.
        Locale.setDefault(locale)
        // Strictly above N: API 25 and up get a new configuration context, while API 24, for
        // example, takes the legacy path.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            createLocalizedContext(context, locale)
        } else updateLocaleLegacy(context, locale)
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private fun createLocalizedContext(context: Context, locale: Locale): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    private fun updateLocaleLegacy(context: Context, locale: Locale): Context {
        // Mutates the passed context's own resources in place and returns that same context.
        context.resources.configuration.locale = locale
        context.resources.updateConfiguration(
            context.resources.configuration,
            context.resources.displayMetrics
        )
        return context
    }
}
