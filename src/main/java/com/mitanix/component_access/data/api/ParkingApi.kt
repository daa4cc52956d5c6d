/*
 * Declares the Retrofit endpoints for parking: a company's spots and recommendations, a user's
 * reservations (create, paged list, release, delete) and license plates (list, add, edit, delete).
 * Each method returns an unsent Call whose body is parsed into the declared type. The Void calls
 * have no body to parse, so their only outcome is the HTTP status.
 */
package com.mitanix.component_access.data.api

import com.mitanix.component_access.data.json.entity.ParkingReservationJson
import com.mitanix.component_access.data.json.entity.ParkingSpotJson
import com.mitanix.component_access.data.json.request.CreateParkingReservationRequestJson
import com.mitanix.component_access.data.json.request.LicensePlateRequestJson
import com.mitanix.component_access.data.json.request.ReleaseParkingReservationRequestJson
import com.mitanix.component_access.data.json.response.AddLicensePlatesResponseJson
import com.mitanix.component_access.data.json.response.EditLicensePlatesResponseJson
import com.mitanix.component_access.data.json.response.GetCompanyParkingSpotsResponseJson
import com.mitanix.component_access.data.json.response.GetLicensePlatesResponseJson
import com.mitanix.component_access.data.json.response.GetParkingSpotsResponseJson

import retrofit2.http.PATCH

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ParkingApi {

    @GET("parking/companies/{companyUuid}/spots")
    fun getCompanyParkingSpots(@Path("companyUuid") companyUuid: String): Call<GetCompanyParkingSpotsResponseJson>

    @POST("parking/users/{userUuid}/reservations")
    fun createParkingReservation(
        @Path("userUuid") userUuid: String,
        @Body request: CreateParkingReservationRequestJson
    ): Call<ParkingReservationJson>

    @DELETE("parking/users/{userUuid}/reservations/{parkingReservationUuid}")
    fun deleteParkingReservation(
        @Path("userUuid") userUuid: String,
        @Path("parkingReservationUuid") parkingReservationUuid: String,
    ): Call<Void>

    /**
     * offset and limit page the list. A null limit is left out of the query, so the page size is
     * then up to the server.
     */
    @GET("parking/users/{userUuid}/reservations")
    fun getMyParkingReservationList(
        @Path("userUuid") userUuid: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int?
    ): Call<List<ParkingReservationJson>>

    /**
     * from and to are sent as given. Nothing here checks their format.
     */
    @GET("parking/companies/{companyUuid}/recommendations")
    fun getRecommendedParkingSpots(
        @Path("companyUuid") companyUuid: String,
        @Query("from") from: String,
        @Query("to") to: String
    ): Call<List<ParkingSpotJson>>

    /**
     * Unlike delete, release posts a body and gets a reservation back as ParkingReservationJson.
     */
    @POST("parking/users/{userUuid}/reservations/{parkingReservationUuid}/release")
    fun releaseParkingReservation(
        @Path("userUuid") userUuid: String,
        @Path("parkingReservationUuid") parkingReservationUuid: String,
        @Body request: ReleaseParkingReservationRequestJson
    ): Call<ParkingReservationJson>

    /**
     * The plate endpoints take no user or company in the path. All four share the
     * parking/license-plates root, and edit and delete are keyed by the plate's uuid.
     */
    @GET("parking/license-plates")
    fun getMyLicensePlates(): Call<GetLicensePlatesResponseJson>

    @POST("parking/license-plates")
    fun addLicensePlate(@Body body: LicensePlateRequestJson): Call<AddLicensePlatesResponseJson>

    @PATCH("parking/license-plates/{licensePlateUuid}")
    fun editLicensePlate(
        @Path("licensePlateUuid") licensePlateUuid: String,
        @Body body: LicensePlateRequestJson
    ): Call<EditLicensePlatesResponseJson>

    @DELETE("parking/license-plates/{licensePlateUuid}")
    fun deleteLicensePlate(@Path("licensePlateUuid") licensePlateUuid: String): Call<Void>

    /**
     * Uses the same path as getCompanyParkingSpots but parses into GetParkingSpotsResponseJson.
     * Because companyId is typed Any, Retrofit turns it into path text with its string conversion,
     * which by default is toString.
     */
    @GET("parking/companies/{companyId}/spots")
    fun getParkingSpots(@Path("companyId") companyId: Any): Call<GetParkingSpotsResponseJson>
}
