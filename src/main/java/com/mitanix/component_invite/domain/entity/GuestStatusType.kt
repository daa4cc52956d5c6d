package com.mitanix.component_invite.domain.entity

/** State of an invited guest: expected (SCHEDULED) or already arrived. */
enum class GuestStatusType {
    SCHEDULED,
    CHECKED_IN
}
