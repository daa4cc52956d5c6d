/*
 * Retrofit interface for the signed-in session: it fetches the current user, exchanges a refresh
 * request for a new access token and deletes the token. Each method returns a Call that still has
 * to be executed or enqueued.
 */
package com.mitanix.baseapp.data.api

import com.mitanix.baseapp.data.json.request.RefreshTokenRequestJson
import com.mitanix.baseapp.data.json.response.GetUserResponseJson
import com.mitanix.baseapp.data.json.response.RefreshTokenResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST

internal interface BaseAuthApi {

  @GET("users/me")
  fun getSignedInUser(): Call<GetUserResponseJson>

  @POST("token")
  fun refreshAccessToken(@Body request: RefreshTokenRequestJson): Call<RefreshTokenResponseJson>

  @DELETE("token")
  fun removeToken(): Call<Any>
}
