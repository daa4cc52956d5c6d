/*
 * Retrofit endpoints for the neighbours feature: locations, one page of companies, and one
 * company's detail. Null query values, such as a null location_id or limit, are left out of the
 * request URL.
 */
package com.mitanix.component_neighbours.data.api

import com.mitanix.component_neighbours.data.json.response.GetNeighboursCompaniesResponseJson
import com.mitanix.component_neighbours.data.json.response.GetNeighboursCompanyResponseJson
import com.mitanix.component_neighbours.data.json.response.GetNeighboursLocationsResponseJson
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each call returns a Retrofit Call, and the caller decides when to execute it.
 */
interface NeighboursApi {
    /** The building's locations that have neighbour companies. */
    @GET("neighbours/locations")
    fun getNeighboursLocations(): Call<GetNeighboursLocationsResponseJson>

    /** One page of companies; a null location asks for companies in all locations. */
    @GET("neighbours/companies")
    fun getNeighboursCompanies(
        @Query("location_id") locationId: Long?,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int? = 20
    ): Call<GetNeighboursCompaniesResponseJson>

    /**
     * companyId fills the path, so 7 gives neighbours/companies/7.
     */
    @GET("neighbours/companies/{companyId}")
    fun getNeighboursCompanyDetail(@Path("companyId") companyId: Long): Call<GetNeighboursCompanyResponseJson>
}
