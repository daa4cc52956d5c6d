package com.mitanix.component_poll.domain.entity

/** How many answers a poll takes: one, or any number. */
enum class PollAnswerType {
    SINGLE,
    MULTIPLE
}
