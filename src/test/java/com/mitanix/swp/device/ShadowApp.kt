package com.mitanix.swp.device

import android.app.Application
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import standin.NativeLib

/**
 * Stand-in, under Robolectric, for App's JNI library `native-lib` (see stubs/standin/NativeLib.kt):
 * Robolectric instruments App once this shadow names it, which turns `System.loadLibrary` into a
 * no-op and sends App's five `external` getters here. Registered by the start runner and the tests
 * that start App (@Config(shadows = [ShadowApp::class])).
 */
@Implements(className = "com.mitanix.swp.device.App", isInAndroidSdk = false)
class ShadowApp : ShadowApplication() {
    @RealObject
    private lateinit var realApp: Application

    /**
     * On a device androidx.startup's provider starts WorkManager before App.onCreate (App's logger
     * enqueues its upload there); Robolectric runs no providers, so it is started here (fresh for
     * each test's application), and then App.onCreate runs unchanged.
     */
    @Implementation
    protected fun onCreate() {
        val configuration = Configuration.Builder().build()
        // WorkManager 2.7 keeps its constraint trackers (network state) in a static bound to the first app.
        androidx.work.impl.constraints.trackers.Trackers::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(
            WorkManagerImpl(realApp, configuration, WorkManagerTaskExecutor(configuration.taskExecutor))
        )
        reflector(AppReflector::class.java, realApp).onCreate()
    }

    @ForType(className = "com.mitanix.swp.device.App")
    interface AppReflector {
        @Direct
        fun onCreate()
    }
    @Implementation
    protected fun getNativeApiToken(): String = NativeLib.apiToken()

    @Implementation
    protected fun getNativeApiSecret(): String = NativeLib.apiSecret()

    @Implementation
    protected fun getNativeLogApiToken(): String = NativeLib.logApiToken()

    @Implementation
    protected fun getNativeSslCertificatePins(): String = NativeLib.sslCertificatePins()

    @Implementation
    protected fun getNativeLoggerDatabaseEncryptionKey(): String = NativeLib.loggerDatabaseEncryptionKey()
}
