/*
 * Fetches the poll list, maps each poll to Poll and keeps only polls not flagged expired.
 */
package com.mitanix.component_poll.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_poll.data.api.PollApi
import com.mitanix.component_poll.data.json.entity.PollJson
import com.mitanix.component_poll.domain.entity.Poll
import mapper.PollMapper
import org.koin.core.component.inject

/** The polls the dashboard's poll widget pages through: those still open for a vote; none gives null. */
class PollListDashboardRepository : BaseFetchMemoryListRepository<Poll, PollJson>(PollMapper) {
    private val api: PollApi by inject()

    override fun fetchEntities(): List<Poll>? {
        var result: List<Poll>? = null
        // result stays null unless executeForBody runs this block; polls mapToEntity turns into
        // null are dropped, and a null isExpired counts as open.
        api.getPolls().executeForBody { body ->
            result = body.polls.mapNotNull { mapToEntity(it) }.filter { it.isExpired != true }
        }
        // An empty list becomes null, e.g. three polls all expired give null.
        return result?.takeIf { it.isNotEmpty() }
    }
}
