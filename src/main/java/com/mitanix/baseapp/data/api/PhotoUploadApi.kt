/*
 * Retrofit multipart upload of one file to files/, with extra form parts taken from a map of names
 * to ids and a target_clear flag. Target holds the JSON strings for each upload target.
 */
package com.mitanix.baseapp.data.api

import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface PhotoUploadApi {

    @Multipart
    @POST("files/")
    fun uploadPhoto(
            @PartMap taskId: HashMap<String, Long>,
            @Part("target_clear") targetClear: Boolean? = false,
            @Part file: MultipartBody.Part
    ): Call<Any>

    enum class Target(val jsonValue: String) {
        REPORT("Report"),
        FORUM_POST("Forum_Post"),
        FORUM_MARKET("Forum_Market"),
        USER("User"),
        CANTEEN_LUNCH_MENU("Carte")
    }
}
