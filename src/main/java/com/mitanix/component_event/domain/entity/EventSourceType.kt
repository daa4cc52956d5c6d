package com.mitanix.component_event.domain.entity

import drawables.EventSourceIcons

/**
 * INTERNAL has no icon, so its iconDrawableResId is null.
 */
enum class EventSourceType(val iconDrawableResId: Int? = null) {
    FACEBOOK(EventSourceIcons.facebook_icon),
    EVENTBRITE(EventSourceIcons.eventbrite_icon),
    INTERNAL
}
