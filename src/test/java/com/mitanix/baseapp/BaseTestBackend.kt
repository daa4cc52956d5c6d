/*
 * Shared setup for the base app's Robolectric tests. BaseTestApp supplies a fixed locale, API
 * credentials and build configuration. startBaseBackend starts BackendStandIn and starts Koin with
 * the app's network and preference modules, plus the repositories and Retrofit APIs. It then saves
 * a verified app state for user 1, using a session the backend issued. idleMain and awaitMain pump
 * the main looper so background results arrive. TestBinding and TestHostActivity let base
 * fragments run, and host attaches a fragment to a new host activity.
 */
package com.mitanix.baseapp

import android.app.Service
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.databinding.ViewDataBinding
import com.mitanix.base.ui.view.BaseActivity
import eu.dralania.swp.park125.R
import org.robolectric.Robolectric
import viewmodel.FlagViewModel
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.AppFamily
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.api.CompanyApi
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.data.api.PushApi
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.CompanyDetailRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.swp.di.data.networkModule
import com.mitanix.swp.di.data.sharedPreferencesModule
import core.InnerApp
import java.time.Duration
import java.util.Locale
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import standin.backend.BackendStandIn
import standin.keystore.AndroidKeyStoreStandIn

/** The app as the base tests run it: its own InnerApp values, no native library. */
class BaseTestApp : InnerApp() {
    override val serviceClass: Class<out Service> = Service::class.java
    override val selectedLocale: Locale = Locale.US
    override val apiToken = "dev-api-token"
    override val apiSecret = "dev-api-secret"
    override fun resolveSelectedLocale() = selectedLocale
    override fun getBlurrySplashDrawable() = null
    override fun onCreate() {
        super.onCreate()
        BuildingConfig.appVersion = "1.0"
        BuildingConfig.appFamily = AppFamily.SLG
    }
}

/** Starts the backend stand-in and Koin with the app's network stack; user 1 is signed in. */
fun startBaseBackend(extra: Module = module { }): BackendStandIn {
    // Installed before Koin and the repositories start, so any key store use they make finds it in
    // place.
    AndroidKeyStoreStandIn.install()
    // The backend starts and pointAppHere runs before startKoin.
    val backend = BackendStandIn().start().apply { pointAppHere() }
    val app = RuntimeEnvironment.getApplication()
    startKoin {
        androidContext(app)
        // extra sits between the app modules and this module; each of the four APIs is a singleton
        // built from the Retrofit that the network module provides.
        modules(networkModule, sharedPreferencesModule, extra, module {
            single { FirebaseAnalytics.getInstance(app) }
            single { AppStateRepository() }
            single { SignedInUserRepository() }
            single { CompanyDetailRepository() }
            single { get<Retrofit>().create(BaseAuthApi::class.java) }
            single { get<Retrofit>().create(CompanyApi::class.java) }
            single { get<Retrofit>().create(PhotoUploadApi::class.java) }
            single { get<Retrofit>().create(PushApi::class.java) }
        })
    }
    // The saved tokens are ones this backend issued for user 1.
    val session = backend.state.issueSession(1L)
    GlobalContext.get().get<AppStateRepository>().saveEntity(
        AppState(AuthState.VERIFIED, 1L, Token(session.accessToken, session.refreshToken, session.expires))
    )
    idleMain()
    return backend
}

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds (background work posts its results there). */
fun awaitMain(done: () -> Boolean) {
    // Each round moves the main looper's clock forward 10 ms and runs any tasks now due, checks
    // done, then sleeps 10 ms for background threads; after 500 rounds it fails.
    repeat(500) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); if (done()) return; Thread.sleep(10) }
    throw AssertionError("timed out")
}

/** A binding over a view built by the test (the app's mapper binds only its own layouts). */
class TestBinding(root: View) : ViewDataBinding(null, root, 0) {
    /**
     * There are no observed fields or variables, so change callbacks and setVariable report false
     * and executeBindings has nothing to do.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}

/** A BaseActivity to host the base fragments under test (they report loading to it). */
open class TestHostActivity : BaseActivity() {
    override val navHostId = android.R.id.content
    private val screenConfig = FlagViewModel()
    override fun getScreenConfig() = screenConfig
    override fun setupScreen() {}
    override fun observeScreenState() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the activity's views are created with this theme.
        setTheme(R.style.Theme_Swp)
        super.onCreate(savedInstanceState)
    }
}

/** Starts a TestHostActivity showing [fragment]. */
fun <F : Fragment> host(fragment: F): F {
    // setup takes the activity through create, start, resume and visible; commitNow adds the
    // fragment to the content view before it returns.
    Robolectric.buildActivity(TestHostActivity::class.java).setup().get()
        .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    idleMain()
    return fragment
}
