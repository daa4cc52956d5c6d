/*
 * Sends endpoint requests through the shared ApiService and turns failures into ErrorCallback
 * calls. enqueueRequest wraps the endpoint in an EndpointRequest and hands the callback to a
 * ProtocolListener. handleFailure maps the raw integer code to an OrigoLorvoTorApiErrorCode, then
 * either parses the response body or forwards the plain message. Both paths go through
 * CallbackDispatcher, so onError receives a code, a payload and a message.
 */
package lorvotor.api

import com.google.gson.GsonBuilder
import com.hid.origo.api.OrigoLorvoTorApiErrorCode
import com.hid.origo.network.apiendpoint.EndpointRequest
import oa.ApiService
import okhttp3.Response
import pa.ErrorPayload

object ApiResponseHelper {

    fun enqueueRequest(endpoint: String, callback: ErrorCallback) {
        ApiService.getInstance().send(EndpointRequest(endpoint), ProtocolListener(callback))
    }

    // -------------------------------------------------------------------------
    // Helpers de parsing de errores
    // -------------------------------------------------------------------------

    fun handleFailure(
        callback: ErrorCallback,
        errorCode: Int,
        response: Response?,
        message: String
    ) {
        if (response != null) {
            // Lenient parsing lets Gson accept JSON that strict mode would reject.
            val gson = GsonBuilder().setLenient().create()
            val errorPayload = gson.fromJson(
                response.body!!.string(),
                ErrorPayload::class.java
            )
            val code = OrigoLorvoTorApiErrorCode.origoApiErrorCode(errorCode)
            ErrorCallback.CallbackDispatcher.dispatch(callback, code, errorPayload)
        } else {
            val code = OrigoLorvoTorApiErrorCode.origoApiErrorCode(errorCode)
            // With no response, the payload stays null and only the message carries detail.
            ErrorCallback.CallbackDispatcher.dispatch(callback, code, message = message)
        }
    }

    // -------------------------------------------------------------------------
    // Interfaz de callback de error
    // -------------------------------------------------------------------------

    interface ErrorCallback {
        /**
         * The payload is the parsed ErrorPayload when a response was given, otherwise null, with
         * the message left empty in the first case.
         */
        fun onError(code: OrigoLorvoTorApiErrorCode, payload: Any?, message: String)

        object CallbackDispatcher {
            fun dispatch(
                callback: ErrorCallback,
                code: OrigoLorvoTorApiErrorCode,
                payload: Any? = null,
                message: String = ""
            ) = callback.onError(code, payload, message)
        }
    }
}
