/*
 * Retrofit endpoint for the public_transports list: pageSize becomes the limit query parameter,
 * and Retrofit leaves that parameter out when it is null.
 */
package com.mitanix.component_transport.data.api

import com.mitanix.component_transport.data.json.response.GetPublicTransportsResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface PublicTransportApi {
    /** The next departures from the building's stops. */
    @GET("public_transports")
    fun getPublicTransports(@Query("limit") pageSize: Int?): Call<GetPublicTransportsResponseJson>
}
