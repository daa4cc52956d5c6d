/*
 * Retrofit interface that POSTs a batch of logs to "logs" and ignores the response body.
 */
package eu.dralania.sharrylogger.api

import eu.dralania.sharrylogger.json.request.SendLogsRequestJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface LogApi {

    @POST("logs")
    fun sendLogs(@Body body: SendLogsRequestJson): Call<Void>
}
