/*
 * Retrofit endpoint that posts a device token registration body to devices, with an untyped
 * response.
 */
package com.mitanix.baseapp.data.api

import com.mitanix.baseapp.data.json.request.RegisterDeviceTokenRequestJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

internal interface PushApi {

  @POST("devices")
  fun registerDeviceToken(@Body body: RegisterDeviceTokenRequestJson): Call<Any>
}
