/*
 * Retrofit interface for special offers: a stream list filtered to offer by default, a single
 * offer fetched by id, and a redeem action.
 */
package com.mitanix.component_forum.data.api

import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson
import com.mitanix.component_forum.data.json.response.RedeemSpecialOfferResponseJson
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Call

interface SpecialOfferApi {

    @GET("stream")
    fun getList(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 20,
        @Query("filter_type") filterType: String? = "offer"
    ): Call<GetStreamListResponseJson>

    @GET("offers/{id}")
    fun getEntity(@Path("id") id: Long): Call<GetForumItemResponseJson>

    /**
     * Redeeming is a POST to the offer's use sub-path, and the result comes back as a typed
     * response.
     */
    @POST("offers/{id}/use")
    fun redeem(@Path("id") id: Long): Call<RedeemSpecialOfferResponseJson>

}
