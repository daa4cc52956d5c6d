package lorvotor.api

import oa.ApiService
import okhttp3.Response

/**
 * Answers of an HID endpoint request: a failure is turned into the caller's error callback.
 */
class ProtocolListener(private val callback: ApiResponseHelper.ErrorCallback) : ApiService.ResponseListener {
    override fun onSuccess(response: Response) {}

    override fun onFailure(errorCode: Int, response: Response?, message: String) =
        ApiResponseHelper.handleFailure(callback, errorCode, response, message)
}
