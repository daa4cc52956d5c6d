/*
 * Caps response body size per request. A caller sets a Max-Size header, which is removed before
 * sending. If its value parses as a Long, the body is wrapped in LimitedInputStream, so reading
 * past the limit throws IOException. Without the header, or when the value does not parse, the
 * response passes through unchanged.
 */
package app.net

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.buffer
import okio.source

class MaxSizeInterceptor : Interceptor {
    companion object Companion

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Remove the header, it's just an indicator to the interceptor
        val newRequest = request.newBuilder().apply {
            removeHeader("Max-Size")
        }.build()
        val response = chain.proceed(newRequest)
        val responseBody = response.body
        // The header is read from the original request, because newRequest no longer carries it.
        val maxSizeHeader = request.headers("Max-Size").firstOrNull()
        if (maxSizeHeader != null) {
            val maxSize = maxSizeHeader.toLongOrNull()
            if (maxSize != null) {
                val wrappedResponseBody =
                    LimitedInputStream(
                        responseBody!!.byteStream(),
                        maxSize
                    ).source().buffer().asResponseBody(
                        responseBody.contentType(),
                        responseBody.contentLength()
                    )
                return@intercept response.newBuilder().body(wrappedResponseBody).build()
            }
        }
        return@intercept response
    }
}
