package com.mitanix.swp.device

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import standin.NativeLib

/**
 * Stand-in, under Robolectric, for App's JNI library `native-lib` (see stubs/standin/NativeLib.kt):
 * Robolectric instruments App once this shadow names it, which turns `System.loadLibrary` into a
 * no-op and sends App's five `external` getters here. Registered by the start runner and the tests
 * that start App (@Config(shadows = [ShadowApp::class])).
 */
@Implements(className = "com.mitanix.swp.device.App", isInAndroidSdk = false)
class ShadowApp {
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
