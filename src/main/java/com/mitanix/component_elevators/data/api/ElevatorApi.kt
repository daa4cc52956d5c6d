/*
 * Retrofit interface with one POST call that sends a source and destination floor and returns an
 * unexecuted Call for the response.
 */
package com.mitanix.component_elevators.data.api

import com.mitanix.component_elevators.data.json.request.CallElevatorDestinationRequestJson
import com.mitanix.component_elevators.data.json.response.CallElevatorDestinationResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ElevatorApi {

    @POST("elevators/call-destination")
    fun callDestination(@Body request: CallElevatorDestinationRequestJson): Call<CallElevatorDestinationResponseJson>

}
