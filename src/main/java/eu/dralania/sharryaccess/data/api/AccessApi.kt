/*
 * Declares the backend's card endpoints as a Retrofit interface, which createAccessApi turns into
 * a working client. Each method returns an unstarted Call that sends nothing until the caller runs
 * execute() or enqueue(). The Moshi converter parses each response body into its JSON data class.
 */
package eu.dralania.sharryaccess.data.api

import eu.dralania.sharryaccess.data.json.request.RevokeCardRequestJson
import eu.dralania.sharryaccess.data.json.response.AccessCardGenericResponseJson
import eu.dralania.sharryaccess.data.json.response.AccessCardJson
import eu.dralania.sharryaccess.data.json.response.GetIssueVirtualCardResponseJson
import eu.dralania.sharryaccess.data.json.response.GetSaltoBinaryKeyResponseJson
import eu.dralania.sharryaccess.data.json.response.GetVirtualCardNumberResponseJson

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AccessApi {

    @GET("card/virtual")
    fun getVirtualCardNumberOfUser(): Call<GetVirtualCardNumberResponseJson>

    @GET("card/virtual/active")
    fun checkCardDetail(@Query("card_number") cardNumber: String): Call<AccessCardJson>

    @POST("card/virtual/issue")
    fun issueVirtualCard(): Call<GetIssueVirtualCardResponseJson>

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing no userId sends only
     * card_number.
     */
    @DELETE("card/virtual")
    fun cancelVirtualCard(
        @Query("card_number") cardNumber: String,
        @Query("user_id") userId: Long?
    ): Call<AccessCardGenericResponseJson>

    @POST("card/virtual/activate")
    fun activateVirtualCard(@Query("card_number") cardNumber: String): Call<AccessCardGenericResponseJson>

    /**
     * userId fills the {userId} path segment, while the card number travels in the JSON body that
     * RevokeCardRequestJsonJsonAdapter writes.
     */
    @POST("card/virtual/revoke/{userId}")
    fun revokePermanentlyVirtualCardFromUser(
        @Path("userId") userId: Long,
        @Body revokeCardRequestJson: RevokeCardRequestJson
    ): Call<AccessCardGenericResponseJson>

    @GET("card/salto/binary-key")
    fun getSaltoBinaryKey(): Call<GetSaltoBinaryKeyResponseJson>

    @POST("card/salto/binary-key")
    fun generateSaltoBinaryKey(): Call<GetSaltoBinaryKeyResponseJson>
}
