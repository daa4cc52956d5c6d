/*
 * Holds an API error's code, text and user message, plus an optional HTTP status; unknownError()
 * gives a fallback value.
 */
package com.mitanix.base.domain

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ApiError(val code: Int?, val error: String?,  val user_message: String?, var httpResponseCode: Int? = null) {
    companion object{
        fun unknownError() = ApiError(null, "unknown api error",  null)
    }

    override fun toString(): String = "code: ${code}\nerror: ${error}\nmessage: ${user_message}"
}
