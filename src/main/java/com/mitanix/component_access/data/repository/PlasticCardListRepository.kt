/*
 * Loads the signed-in user's plastic cards from AccessApi as CardDetail entities for the base list
 * repository, which is built with CardDetailMapper. The user UUID is read again on every fetch,
 * and the api and user repository come from Koin.
 */
package com.mitanix.component_access.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.component_access.data.json.response.CardDetailJson
import com.mitanix.component_access.domain.entity.CardDetail
import com.mitanix.component_access.data.mapper.CardDetailMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlasticCardListRepository : BaseFetchMemoryListRepository<CardDetail, CardDetailJson>(CardDetailMapper), KoinComponent {

    private val api: AccessApi by inject()
    private val signedInUser: SignedInUserRepository by inject()

    override fun fetchEntities(): List<CardDetail>? {
        // With no signed-in user UUID no request is made, and null comes back just as for a failed
        // request.
        val username = signedInUser.getCurrentUserUuid() ?: return null
        // Stays null when the request does not succeed
        var list: List<CardDetail>? = null
        api.getPlasticCardList(username).executeForBody { response ->
            list = ArrayList<CardDetail>().apply {
                response.forEach {
                    // Items that mapToEntity turns into null are skipped, so three JSON items with
                    // one unmappable give a two-element list.
                    val entity: CardDetail = mapToEntity(it) ?: return@forEach
                    add(entity)
                }
            }
        }
        return list
    }
}
