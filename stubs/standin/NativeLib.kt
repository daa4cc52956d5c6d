// Stand-in for the JNI library `native-lib` that com.mitanix.swp.device.App loads, because its `.so`
// (and its source) is not part of the project and cannot run on the JVM. It gives the five values the
// library's getters return, from settings: each is a system property, with a plain development
// default. It holds no original value and decodes nothing. Under Robolectric the test-side shadow
// of App (src/test/java/com/mitanix/swp/device/ShadowApp.kt) answers App's external getters from here.
package standin

object NativeLib {
    const val API_TOKEN = "swp.native.apiToken"
    const val API_SECRET = "swp.native.apiSecret"
    const val LOG_API_TOKEN = "swp.native.logApiToken"
    const val SSL_CERTIFICATE_PINS = "swp.native.sslCertificatePins"
    const val LOGGER_DATABASE_ENCRYPTION_KEY = "swp.native.loggerDatabaseEncryptionKey"

    fun apiToken(): String = System.getProperty(API_TOKEN, "dev-api-token")
    fun apiSecret(): String = System.getProperty(API_SECRET, "dev-api-secret")
    fun logApiToken(): String = System.getProperty(LOG_API_TOKEN, "dev-log-api-token")

    /** "###"-separated, as the library returns them. */
    fun sslCertificatePins(): String = System.getProperty(SSL_CERTIFICATE_PINS, "")
    fun loggerDatabaseEncryptionKey(): String = System.getProperty(LOGGER_DATABASE_ENCRYPTION_KEY, "dev-logger-key")
}
