package com.mitanix.feature_auth.data.api

import com.mitanix.feature_auth.data.json.request.ChallengeCodeRequestJson
import com.mitanix.feature_auth.data.json.request.CreateUserVerificationRequestJson
import com.mitanix.feature_auth.data.json.request.ResponseChallengeCodeRequestJson
import com.mitanix.feature_auth.data.json.response.ChallengeCodeResponseJson
import com.mitanix.feature_auth.data.json.response.CreateUserVerificationResponseJson
import com.mitanix.feature_auth.data.json.response.ResponseChallengeCodeResponseJson
import com.mitanix.feature_auth.data.json.response.ShowAgreementResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Sign-in by e-mail code, manual verification and the privacy policy / terms agreements. Paths are
 * relative and resolve against the Retrofit base URL.
 */
interface AuthApi {

    /**
     * Asks the backend to send a code to the e-mail; the answer tells the user's status and, for an
     * unknown user, the companies to choose from.
     */
    @POST("auth/challenge")
    fun requestChallengeCode(@Body request: ChallengeCodeRequestJson): Call<ChallengeCodeResponseJson>

    @POST("auth/challenge/resend")
    fun resendChallengeCode(@Body request: ChallengeCodeRequestJson): Call<Any>

    /**
     * Answers the challenge with the code the user received; gives the tokens and the user.
     */
    @POST("auth/challenge/response")
    fun responseChallengeCode(@Body request: ResponseChallengeCodeRequestJson): Call<ResponseChallengeCodeResponseJson>

    @POST("users/{userId}/verification")
    fun createUserVerification(
        @Path("userId") userId: Long,
        @Body body: CreateUserVerificationRequestJson
    ): Call<CreateUserVerificationResponseJson>

    @GET("agreements/privacy-policy")
    fun showPrivacyPolicy(
        @Query("company_id") companyId: Long,
        @Query("floor_id") floorId: Long
    ): Call<ShowAgreementResponseJson>

    @POST("agreements/privacy-policy/accept")
    fun acceptPrivacyPolicy(): Call<Any>

    @POST("agreements/privacy-policy/reject")
    fun rejectPrivacyPolicy(): Call<Any>

    @GET("agreements/terms-and-conditions")
    fun showTermsAndConditions(): Call<ShowAgreementResponseJson>

    @POST("agreements/terms-and-conditions/accept")
    fun acceptTermsAndConditions(): Call<Any>

    @POST("agreements/terms-and-conditions/reject")
    fun rejectTermsAndConditions(): Call<Any>
}
