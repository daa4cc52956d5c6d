/*
 * Declares Retrofit endpoints, each returning an unexecuted Call that the caller must enqueue or
 * execute. The three GET calls decode into response JSON types. Create, edit, resend and delete
 * return Call<Void>, so only their HTTP status carries meaning. The invitation id and company uuid
 * fill path segments, and create and edit also send a JSON request body.
 */
package com.mitanix.component_invite.data.api

import com.mitanix.component_invite.data.json.request.CreateInviteRequestJson
import com.mitanix.component_invite.data.json.request.EditInviteRequestJson
import com.mitanix.component_invite.data.json.response.GetCompanySettingsAllAsVipsResponseJson
import com.mitanix.component_invite.data.json.response.GetMyInvitationListResponseJson
import com.mitanix.component_invite.data.json.response.GetReceptionsResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** Guest invitations: receptions, the company's VIP setting, the user's invitations, create/edit/resend/delete. */
interface InviteApi {

    @GET("companies/{companyUuid}/settings/all-as-vips")
    fun getCompanySettingsAllAsVips(@Path("companyUuid") companyUuid: String): Call<GetCompanySettingsAllAsVipsResponseJson>

    @GET("invitations/receptions")
    fun getReceptions(): Call<GetReceptionsResponseJson>

    /**
     * offset is always sent. A null limit makes Retrofit leave the limit query parameter out of
     * the URL.
     */
    @GET("users/me/invitations")
    fun getMyInvitationList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int?
    ): Call<GetMyInvitationListResponseJson>

    @POST("invitations")
    fun createInvite(@Body body: CreateInviteRequestJson): Call<Void>

    @PUT("invitations/{invitationId}")
    fun editInvite(@Path("invitationId") invitationId: Long, @Body body: EditInviteRequestJson): Call<Void>

    @POST("invitations/{invitationId}/resend")
    fun resendInvite(@Path("invitationId") invitationId: Long): Call<Void>

    @DELETE("invitations/{invitationId}")
    fun deleteInvite(@Path("invitationId") invitationId: Long): Call<Void>
}
