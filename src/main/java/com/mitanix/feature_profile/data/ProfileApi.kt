/*
 * Declares the Retrofit calls for the signed-in user's profile: editing the user, reading and
 * switching the elevator pre-call, and reading and switching each notification permission. Each
 * method returns an unstarted Call, so the caller decides whether to execute or enqueue it.
 */
package com.mitanix.feature_profile.data

import com.mitanix.feature_profile.data.json.request.EditProfileRequestJson
import com.mitanix.feature_profile.data.json.request.EnableNotificationRequestJson
import com.mitanix.feature_profile.data.json.request.EnablePreCallElevatorsRequestJson
import com.mitanix.feature_profile.data.json.response.EditProfileResponseJson
import com.mitanix.feature_profile.data.json.response.NotificationPermissionsResponseJson
import com.mitanix.feature_profile.data.json.response.PreCallElevatorsResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/** The signed-in user's profile: name and location, elevator pre-call, e-mail notifications. */
interface ProfileApi {

    /**
     * Puts the edited user at users/{userId} and gets the saved user back. This path takes a
     * numeric id, while the notification calls take string ids.
     */
    @PUT("users/{userId}")
    fun editProfile(@Path("userId") userId: Long, @Body body: EditProfileRequestJson): Call<EditProfileResponseJson>

    @PUT("users/me/precall-elevators")
    fun enablePreCallElevators(@Body body: EnablePreCallElevatorsRequestJson): Call<Any>

    @GET("users/me/precall-elevators")
    fun isPreCallElevators(): Call<PreCallElevatorsResponseJson>

    @GET("users/{user}/notifications")
    fun getNotificationPermissions(@Path("user") user: String): Call<NotificationPermissionsResponseJson>

    @PUT("users/{userUuid}/notifications/{notificationUuid}")
    fun enableNotificationPermissions(
        @Path("userUuid") userUuid: String,
        @Path("notificationUuid") notificationUuid: String,
        @Body body: EnableNotificationRequestJson
    ): Call<Any>
}
