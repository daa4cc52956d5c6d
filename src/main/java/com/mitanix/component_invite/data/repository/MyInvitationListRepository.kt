/*
 * Loads the user's invitations in pages of 20 through InviteApi and exposes them as the base list
 * repository's LiveData. fetchEntities asks for the first page at offset 0. fetchMore asks for the
 * next page at an offset equal to the number of entities already held.
 */
package com.mitanix.component_invite.data.repository

import androidx.lifecycle.LiveData
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_invite.data.api.InviteApi
import com.mitanix.component_invite.data.json.entity.InvitationJson
import com.mitanix.component_invite.data.mapper.InvitationMapper
import invite.Invitation
import org.koin.core.component.inject

/** The signed-in user's invitations, paged from `users/me/invitations`. */
class MyInvitationListRepository :
    BaseLazyFetchMemoryListRepository<Invitation, InvitationJson>(InvitationMapper) {

    private val inviteApi: InviteApi by inject()

    override val pageSize: Int? = 20

    val invitations: LiveData<List<Invitation>>
        get() = listData

    override fun fetchEntities(): List<Invitation>? {
        var result: List<Invitation>? = null
        // A null invitations list gives an empty first page. result stays null unless
        // executeForBody runs the block.
        inviteApi.getMyInvitationList(0, pageSize).executeForBody { response ->
            result = response.invitations?.mapNotNull { mapToEntity(it) } ?: emptyList()
        }
        return result
    }

    override fun fetchMore(): List<Invitation>? {
        var result: List<Invitation>? = null
        // The offset is the current count, for example 40 after two full pages. Here a null
        // invitations list stays null instead of becoming empty.
        inviteApi.getMyInvitationList(getEntityCount(), pageSize).executeForBody { response ->
            result = response.invitations?.mapNotNull { mapToEntity(it) }
        }
        return result
    }
}
