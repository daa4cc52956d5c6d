/*
 * Declares the Retrofit endpoints for access cards: a user's access photo, whether this device is
 * blacklisted for a card provider, card provider lookup, a company's available card counts, a
 * user's plastic or virtual cards, a PATCH to a plastic card and a virtual access request. Each
 * method only builds a Call, and nothing is sent until the caller executes or enqueues it. The
 * response body is parsed into the declared type.
 */
package com.mitanix.component_access.data.api

import com.mitanix.base.device.extension.getManufacturer
import com.mitanix.base.device.extension.getModel
import com.mitanix.baseapp.data.json.response.GetBlackListedDevicesResponseJson
import com.mitanix.baseapp.data.json.response.GetCardProvidersResponseJson
import com.mitanix.baseapp.data.json.response.GetUserResponseJson
import com.mitanix.component_access.data.json.request.MarkCardAsLostRequestJson
import com.mitanix.component_access.data.json.response.CardDetailJson
import com.mitanix.component_access.data.json.response.GetAcsUserPhotoJson
import com.mitanix.component_access.data.json.response.GetAvailableCardsResponseJson

import retrofit2.http.PATCH

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AccessApi {

    @GET("access/{userUuid}/image")
    fun getAcsUserPhoto(@Path("userUuid") userUuid: String): Call<GetAcsUserPhotoJson>

    /**
     * Kotlin fills omitted defaults at the call site, so the name filter is rebuilt from
     * getManufacturer and getModel on every call. Retrofit leaves out null query values, so a null
     * wirelessTechnology drops that filter from the query.
     */
    @GET("blacklisted-devices")
    fun getBlacklistedDevices(
        @Query("filter[card_provider_uuid]") cardProviderUuid: String,
        @Query("filter[wireless_technology]") wirelessTechnology: String?,
        @Query("filter[platform]") platform: String = "android",
        @Query("filter[name]") deviceName: String = "${getManufacturer()} ${getModel()}"
    ) : Call<GetBlackListedDevicesResponseJson>

    @GET("card-providers")
    fun getCardProviders(
        @Query("filter[name]") cardProvider: String
    ): Call<GetCardProvidersResponseJson>

    @GET("card-management/companies/{companyUuid}/cards/available")
    fun getAvailableCardAmount(
        @Path("companyUuid") companyUuid: String,
    ): Call<GetAvailableCardsResponseJson>

    /**
     * Retrofit repeats an array query once per element, so by default this sends four states[]
     * parameters, one for each state.
     */
    @GET("users/{userUuid}/cards")
    fun getPlasticCardList(
        @Path("userUuid") userUuid: String,
        @Query("types[]") types: String = "plastic",
        @Query("states[]") states: Array<String> = arrayOf("deactivated", "lost", "unassigned", "assigned")
    ): Call<List<CardDetailJson>>

    @GET("users/{userUuid}/cards")
    fun getVirtualCardList(
        @Path("userUuid") userUuid: String,
        @Query("types[]") types: String = "virtual",
        @Query("states[]") states: String = "issued"
    ): Call<List<CardDetailJson>>

    @PATCH("users/{userUuid}/cards/{cardId}/plastic")
    fun markCardAsLost(
        @Path("userUuid") userUuid: String,
        @Path("cardId") cardId: String,
        @Body body: MarkCardAsLostRequestJson
    ): Call<CardDetailJson>

    @POST("card-management/users/{userUuid}/cards/virtual/request-access")
    fun sendAccessRequest(
        @Path("userUuid") userUuid: String
    ): Call<GetUserResponseJson>
}
