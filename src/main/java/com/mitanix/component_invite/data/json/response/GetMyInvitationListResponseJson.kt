/*
 * Response body for one page of the user's invitations: required paging data plus an optional
 * invitation list.
 */
package com.mitanix.component_invite.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_invite.data.json.entity.InvitationJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetMyInvitationListResponseJson(
    val paging: PagingJson,
    val invitations: List<InvitationJson>?
)
