/*
 * Helpers here run Retrofit calls synchronously, turn error responses into ApiError, log request
 * timing and failures, and sign request bodies. executeWithCallbacks and executeForBody follow the
 * same path. Each calls execute(), branches on isSuccessful, and logs a timing event built by
 * buildLogParams on success. A non-2xx response is parsed through apiError(), which consumes the
 * error body. Transport and other exceptions are recorded in Crashlytics and logged by kind. The
 * two top-level wrappers only reorder arguments so the call comes first. signRequest is
 * independent of the rest: it serializes a body and signs it together with the URL.
 */
package com.mitanix.baseapp.data.extension

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mitanix.base.domain.ApiError
import com.mitanix.base.domain.AppContextHolder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import crypto.Signer
import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel
import java.net.UnknownHostException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import okhttp3.RequestBody
import okio.Buffer
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.toast
import org.joda.time.DateTime
import eu.dralania.swp.park125.R.string as Strings
import retrofit2.Call
import retrofit2.Response

/**
 * Reads and consumes the error body, so a second call on the same response finds it empty. With no
 * error body, the result is ApiError.unknownError() and httpResponseCode is not set.
 */
fun <T> Response<T>.apiError(): ApiError {
    // This stays null only when errorBody() is null, and the elvis at the end then supplies
    // unknownError().
    var apiError: ApiError? = null

    errorBody()?.let {
        val errorBodyString = it.string()
        // A new Moshi without custom adapters is built on every call, so ApiError is parsed with
        // whatever adapter Moshi resolves for that class.
        val moshi: Moshi = Moshi.Builder().build()
        val adapter: JsonAdapter<ApiError> = moshi.adapter(ApiError::class.java)

        // A body of the JSON literal null makes fromJson return null, which falls back to
        // unknownError(). Malformed JSON throws out of this function instead of returning.
        apiError = adapter.fromJson(errorBodyString) ?: ApiError.unknownError()

        // The code is set even on the unknownError() fallback, so a 500 whose body parses to null
        // still reports 500.
        apiError?.httpResponseCode = code()

        // A 429 also shows a toast. runOnUiThread moves it to the main thread, because callers
        // such as executeWithCallbacks run on a background thread.
        if (code() == 429) {
            AppContextHolder.getContext().let { context ->
                context.runOnUiThread {
                    toast(Strings.tooManyRequests)
                }
            }
        }
    }

    return apiError ?: ApiError.unknownError()
}

/**
 * execute() is blocking, so call this off the main thread. Exactly one of success, error or
 * failure runs, unless failure itself throws. An exception thrown from success or error is caught
 * below and also triggers onFailure().
 */
fun <T> Call<T>.executeWithCallbacks(
    onError: (ApiError) -> Unit = {},
    onFailure: () -> Unit = {},
    logMsg: String? = null,
    onSuccess: (Response<T>) -> Unit
) {
    try {
        // HTTP error statuses do not throw; they return with isSuccessful false, which is any code
        // outside 200..299. Transport problems throw and land in the catches below.
        val response = execute()
        if (response.isSuccessful) {
            // buildLogParams reads path segments 0, 2 and 3; a shorter URL logs them empty.
            logMsg?.let {
                DralaniaLogger.logEvent(
                    logMsg,
                    LogComponent.NETWORKING,
                    LogLevel.INFO,
                    KibanaMessageType.RequestTimeline,
                    buildLogParams(response)
                )
            }

            onSuccess(response)
        } else {
            logMsg?.let {
                DralaniaLogger.logEvent(
                    logMsg,
                    LogComponent.NETWORKING,
                    LogLevel.ERROR,
                    KibanaMessageType.ApiFailedParseResponse
                )
            }

            // The error body can be read only once, so onError gets the sole parsed copy. If
            // parsing throws here, the Throwable catch runs onFailure instead.
            onError(response.apiError())
        }
    } catch (e: UnknownHostException) {
        // This catch must stay before the Throwable one, because UnknownHostException would
        // otherwise be swallowed there. A DNS failure is logged at ERROR as a communication
        // failure, while every other throwable is logged at INFO as offline.
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
        logMsg?.let {
            DralaniaLogger.logEvent(
                logMsg,
                LogComponent.NETWORKING,
                LogLevel.ERROR,
                KibanaMessageType.ApiFailedCommunicate
            )
        }
        onFailure()
    } catch (e: Throwable) {
        // Besides other IOExceptions such as timeouts, this catches Errors and anything thrown by
        // the callbacks.
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
        logMsg?.let {
            DralaniaLogger.logEvent(
                logMsg,
                LogComponent.NETWORKING,
                LogLevel.INFO,
                KibanaMessageType.ApiOffline
            )
        }
        onFailure()
    }
}

/**
 * Only a non-null success body reaches success. Error statuses and exceptions are logged and
 * printed but never reported back, so a caller sees failure only as success not running.
 */
fun <T> Call<T>.executeForBody(logMsg: String? = null,
        success: (T) -> Unit
) {
    try {
        val response = execute()
        if (response.isSuccessful) {
            // A 2xx response with a null body, such as a 204, skips both the timing log and
            // success.
            response.body()?.let {
                logMsg?.let {
                    DralaniaLogger.logEvent(
                        logMsg,
                        LogComponent.NETWORKING,
                        LogLevel.INFO,
                        KibanaMessageType.RequestTimeline,
                        buildLogParams(response)
                    )
                }

                success(it)
            }
        } else {
            logMsg?.let {
                DralaniaLogger.logEvent(
                    logMsg,
                    LogComponent.NETWORKING,
                    LogLevel.ERROR,
                    KibanaMessageType.ApiFailedParseResponse
                )
            }
            // The Throwable exists only to print the ApiError text with a stack trace; it is never
            // thrown.
            Throwable(response.apiError().toString()).printStackTrace()
        }
    } catch (e: UnknownHostException) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
        logMsg?.let {
            DralaniaLogger.logEvent(
                logMsg,
                LogComponent.NETWORKING,
                LogLevel.ERROR,
                KibanaMessageType.ApiFailedCommunicate
            )
        }

    } catch (e: Throwable) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
        logMsg?.let {
            DralaniaLogger.logEvent(
                logMsg,
                LogComponent.NETWORKING,
                LogLevel.INFO,
                KibanaMessageType.ApiOffline
            )
        }
    }
}

/** The same as call.executeWithCallbacks(...), with the call first. */
@JvmName("executeWithCallbacksOf")
fun <T> executeWithCallbacks(call: Call<T>, onError: (ApiError) -> Unit = {}, onFailure: () -> Unit = {},
    logMsg: String? = null, onSuccess: (Response<T>) -> Unit) =
    call.executeWithCallbacks(onError, onFailure, logMsg, onSuccess)

/** The same as call.executeForBody(...), with the call first. */
@JvmName("executeForBodyOf")
fun <T> executeForBody(call: Call<T>, logMsg: String? = null, success: (T) -> Unit) =
    call.executeForBody(logMsg, success)

// Signs "url|body" with the given key; an unreadable body counts as empty.
@Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
fun signRequest(key: String, url: String, requestBody: RequestBody?): String {
    var bodyString = ""
    requestBody?.let {
        val buffer = Buffer()
        try {
            // writeTo serializes the body into the in-memory buffer, and readUtf8 drains it as
            // text. A body that fails partway is replaced by the empty string in the catch.
            it.writeTo(buffer)
            bodyString = buffer.readUtf8()
        } catch (e: Throwable) {
            e.printStackTrace()
            bodyString = ""
        } finally {
            buffer.close()
        }
    }
    // For a URL U and body B the signed text is "U|B"; a null body gives "U|".
    return Signer.sign("$url|$bodyString", key)
}

/**
 * For the path /en/api/v2/pages, lang is "en", api_version is "v2" and path is "pages". Sent and
 * received times of 1000 and 1250 ms give a duration of "250". With no query string, encodedQuery
 * is null and is logged as "null".
 */
private fun <T> Call<T>.buildLogParams(response: Response<T>) =
        mapOf<String, String>(
            "api_version" to request().url.pathSegments.getOrElse(2) { "" },
            "start" to DateTime(response.raw().sentRequestAtMillis).toString(),
            "end" to DateTime(response.raw().receivedResponseAtMillis).toString(),
            "status" to response.code().toString(),
            "lang" to request().url.pathSegments.getOrElse(0) { "" },
            "source_host" to request().url.host,
            "path" to request().url.pathSegments.getOrElse(3) { "" },
            "request" to (request().method + " " + request().url.toString()),
            "method" to request().method,
            "duration" to (response.raw().receivedResponseAtMillis - response.raw().sentRequestAtMillis).toString(),
            "query" to request().url.encodedQuery.toString()
        )
