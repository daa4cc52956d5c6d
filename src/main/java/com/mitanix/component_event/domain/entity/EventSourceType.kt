/*
 * Marks where an event came from; only FACEBOOK and EVENTBRITE carry an icon drawable id, and
 * INTERNAL's is null.
 */
package com.mitanix.component_event.domain.entity

import eu.dralania.swp.park125.R.drawable as EventSourceIcons

enum class EventSourceType(val iconDrawableResId: Int? = null) {
    FACEBOOK(EventSourceIcons.facebook_icon),
    EVENTBRITE(EventSourceIcons.eventbrite_icon),
    INTERNAL
}
