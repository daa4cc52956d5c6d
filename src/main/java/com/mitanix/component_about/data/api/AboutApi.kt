/*
 * Declares the Retrofit GET endpoints for the about section. The paths resolve against the
 * Retrofit instance's base URL, and each call returns an unexecuted Call that the caller must run.
 */
package com.mitanix.component_about.data.api

import com.mitanix.component_about.data.json.response.GetAboutResponseJson
import com.mitanix.component_about.data.json.response.GetContactsResponseJson
import com.mitanix.component_about.data.json.response.GetDocumentsResponseJson
import com.mitanix.component_about.data.json.response.GetGalleryResponseJson
import com.mitanix.component_about.data.json.response.GetGuideDetailResponseJson
import com.mitanix.component_about.data.json.response.GetGuidesResponseJson
import com.mitanix.component_about.data.json.response.GetPlacesResponseJson

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import retrofit2.Call

interface AboutApi {
    @GET("about_contacts") fun getContacts(): Call<GetContactsResponseJson>

    @GET("about_documents") fun getDocuments(): Call<GetDocumentsResponseJson>

    /**
     * Sends type=lifeInBuilding unless told otherwise. Passing null drops the query parameter,
     * since Retrofit omits null query values.
     */
    @GET("about-gallery") fun getGallery(@Query("type") type: String? = "lifeInBuilding"): Call<GetGalleryResponseJson>

    @GET("about") fun getAbout(): Call<GetAboutResponseJson>

    /**
     * By default this asks for all enabled places: no-limit=true&enabled=true.
     */
    @GET("places") fun getPlaces(@Query("no-limit") noLimit: Boolean = true, @Query("enabled") enabled: Boolean = true): Call<GetPlacesResponseJson>

    /**
     * guideId replaces {guideId}, so 42 requests guides/42.
     */
    @GET("guides/{guideId}") fun getGuideDetail(@Path("guideId") guideId: Long): Call<GetGuideDetailResponseJson>

    /**
     * Paging is by offset and limit, with a default first page of 20. A null onboarding, the
     * default, leaves that filter out of the URL.
     */
    @GET("guides")
    fun getGuides(@Query("offset") offset: Int? = 0, @Query("limit") limit: Int? = 20, @Query("onboarding") onboarding: Boolean? = null): Call<GetGuidesResponseJson>

}
