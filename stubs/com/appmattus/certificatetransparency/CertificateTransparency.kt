// Stand-in for certificate transparency checking (com.appmattus.certificatetransparency:
// certificatetransparency-android), because that artifact is not served on Maven Central and its
// checks need the public CT log list, which cannot be fetched here. The interceptor keeps the host
// patterns it is given and passes every call through unchanged.
package com.appmattus.certificatetransparency

import okhttp3.Interceptor
import okhttp3.Response

class CTInterceptorBuilder {
    val includedHosts = mutableSetOf<String>()

    fun includeHost(vararg pattern: String): CTInterceptorBuilder = apply { includedHosts += pattern }

    operator fun String.unaryPlus() {
        includeHost(this)
    }

    fun build(): Interceptor = PassThroughCtInterceptor(includedHosts.toSet())
}

class PassThroughCtInterceptor(val includedHosts: Set<String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

fun certificateTransparencyInterceptor(init: CTInterceptorBuilder.() -> Unit = {}): Interceptor =
    CTInterceptorBuilder().apply(init).build()
