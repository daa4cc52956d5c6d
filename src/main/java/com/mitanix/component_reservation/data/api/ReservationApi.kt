/*
 * Declares the Retrofit endpoints for reservable products and the user's own reservations. These
 * cover listing products page by page, reading a product and its time frames for a date, and
 * creating, listing, reading, editing and deleting reservations. Each method returns a Call that
 * the caller must execute or enqueue, and every path is relative to the Retrofit base URL.
 * Creating and editing send the same ReservationRequestJson and receive
 * CreateReservationResponseJson.
 */
package com.mitanix.component_reservation.data.api

import com.mitanix.component_reservation.data.json.request.ReservationRequestJson
import com.mitanix.component_reservation.data.json.response.CreateReservationResponseJson
import com.mitanix.component_reservation.data.json.response.GetMyReservationListResponseJson
import com.mitanix.component_reservation.data.json.response.GetMyReservationResponseJson
import com.mitanix.component_reservation.data.json.response.GetReservationFramesResponseJson
import com.mitanix.component_reservation.data.json.response.GetReservationProductListResponseJson
import com.mitanix.component_reservation.data.json.response.GetReservationResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ReservationApi {

    /**
     * offset and limit page the list and default to 0 and 20. Retrofit leaves out a query
     * parameter whose value is null, so dashboard is sent only when given.
     */
    @GET("reservations/products")
    fun getReservationProductList(
        @Query("offset") offset: Int? = 0,
        @Query("limit") limit: Int? = 20,
        @Query("dashboard") dashboard: Boolean? = null,
    ): Call<GetReservationProductListResponseJson>

    @GET("reservations/products/{productId}")
    fun getProductDetail(@Path("productId") id: Long): Call<GetReservationResponseJson>

    /**
     * date is passed as a plain string, so the caller supplies it in whatever format the server
     * expects.
     */
    @GET("reservations/products/{productId}/frames")
    fun getReservationFramesForDate(
        @Path("productId") id: Long,
        @Query("date") date: String,
        @Query("limit") limit: Int
    ): Call<GetReservationFramesResponseJson>

    @POST("reservations")
    fun createReservation(@Body body: ReservationRequestJson): Call<CreateReservationResponseJson>

    /**
     * limit is nullable and has no default, so passing null leaves it out of the query.
     */
    @GET("users/me/reservations")
    fun getMyReservationList (
        @Query("offset") offset: Int,
        @Query("limit") limit: Int?
    ): Call<GetMyReservationListResponseJson>

    @GET("reservations/{reservationId}")
    fun getMyReservationDetail(@Path("reservationId") reservationId: Long): Call<GetMyReservationResponseJson>

    /**
     * Call<Void> carries no body, so success is read from the response status alone.
     */
    @DELETE("reservations/{reservationId}")
    fun deleteReservation(@Path("reservationId") reservationId: Long): Call<Void>

    @PUT("reservations/{reservationId}")
    fun editReservation(
        @Path("reservationId") reservationId: Long,
        @Body body: ReservationRequestJson
    ): Call<CreateReservationResponseJson>
}
