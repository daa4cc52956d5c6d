package com.mitanix.component_poll.data.api

import com.mitanix.component_poll.data.json.request.CreatePollAnswerRequestJson
import com.mitanix.component_poll.data.json.response.GetPollListResponseJson
import com.mitanix.component_poll.data.json.response.SendPollAnswerResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The polls of the signed-in user's building, and voting in one. */
interface PollApi {

    @GET("polls")
    fun getPolls(): Call<GetPollListResponseJson>

    /** Answers the poll; the response is the poll as it stands after the vote. */
    @POST("polls/{pollId}/answers")
    fun sendPollAnswer(
        @Path("pollId") pollId: Long,
        @Body body: CreatePollAnswerRequestJson
    ): Call<SendPollAnswerResponseJson>
}
