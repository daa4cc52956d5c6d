package loginterceptor

import android.content.Context
import android.util.Log
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The HTTP inspector added when HTTP logs are enabled: every request and response, with bodies,
 * goes to Logcat under the tag "HttpInspector".
 */
object LogInterceptorBuilder {
    class LogInterceptorConfig(private val context: Context) {
        fun build(): Interceptor =
            HttpLoggingInterceptor { message -> Log.d("HttpInspector", message) }
                .apply { level = HttpLoggingInterceptor.Level.BODY }
    }
}
