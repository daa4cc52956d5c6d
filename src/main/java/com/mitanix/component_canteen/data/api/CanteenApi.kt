package com.mitanix.component_canteen.data.api

import com.mitanix.component_canteen.data.json.response.GetCanteenDetailResponseJson
import com.mitanix.component_canteen.data.json.response.GetCanteenListResponseJson
import com.mitanix.component_canteen.data.json.response.GetCanteenLunchMenuResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CanteenApi {
    /** Canteens for the dashboard; with_menus=true keeps only canteens that have menus. */
    @GET("canteens")
    fun getDashboardCanteenList(@Query("with_menus") withMenus: Boolean?): Call<GetCanteenListResponseJson>

    /** One page of canteens: start is the offset, end the page size. */
    @GET("canteens")
    fun getCanteenList(@Query("offset") start: Int = 0, @Query("limit") end: Int?): Call<GetCanteenListResponseJson>

    @GET("canteens/{id}/lunch_menus")
    fun getCanteenLunchMenu(@Path("id") id: Long): Call<GetCanteenLunchMenuResponseJson>

    @GET("canteens/{id}")
    fun getCanteenDetail(@Path("id") id: Long): Call<GetCanteenDetailResponseJson>

    /** Canteens with their menus for the home-screen widget. */
    @GET("canteens")
    fun getCanteens(@Query("limit") limit: Int): Call<GetCanteenListResponseJson>
}
