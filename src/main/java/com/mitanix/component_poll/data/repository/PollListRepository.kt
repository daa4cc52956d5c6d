package com.mitanix.component_poll.data.repository

import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_poll.data.api.PollApi
import com.mitanix.component_poll.data.json.entity.PollJson
import com.mitanix.component_poll.domain.entity.Poll
import mapper.PollMapper
import org.koin.core.component.inject

/** Every poll of the user's building, voted or not; the backend sends them in one page. */
class PollListRepository : BaseLazyFetchMemoryListRepository<Poll, PollJson>(PollMapper) {
    private val api: PollApi by inject()

    override fun fetchEntities(): List<Poll>? {
        var result: List<Poll>? = null
        api.getPolls().executeForBody { body -> result = body.polls.mapNotNull { mapToEntity(it) } }
        return result
    }

    /** All polls come with the first page. */
    override fun fetchMore(): List<Poll>? = null
}
