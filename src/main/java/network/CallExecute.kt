package network

import com.mitanix.base.domain.ApiError
import com.squareup.moshi.Moshi
import retrofit2.Call
import retrofit2.Response

/**
 * Runs the call on the calling thread (blocking) and reports exactly one outcome: a 2xx response
 * with its body, the server's error (its JSON ApiError, with the HTTP code) for any other response,
 * or a failure when no response came.
 */
fun <T> Call<T>.execute(
    onSuccess: (Response<T>, T?) -> Unit,
    onApiError: (ApiError) -> Unit,
    onFailure: () -> Unit,
) {
    val response = try {
        execute()
    } catch (e: Exception) {
        e.printStackTrace()
        onFailure()
        return
    }
    if (response.isSuccessful) {
        onSuccess(response, response.body())
    } else {
        val apiError = try {
            response.errorBody()?.string()?.let { Moshi.Builder().build().adapter(ApiError::class.java).fromJson(it) }
        } catch (e: Exception) {
            null
        } ?: ApiError.unknownError()
        onApiError(apiError.apply { httpResponseCode = response.code() })
    }
}
