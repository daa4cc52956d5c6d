/*
 * Backs one event list screen whose type comes from the fragment arguments. The type selects the
 * repository, which is injected by a name qualifier equal to the type's string form. It also
 * supplies the analytics context used when a card is tapped, and the tap hands the event to the
 * event service to open its detail.
 */
package com.mitanix.feature_event.ui.viewmodel

import android.os.Bundle
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.data.EventListRepository
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import androidx.navigation.fragment.FragmentNavigator
import ze.EventService

class EventListViewModel(val arguments: Bundle?) : BaseSwpListFragmentViewModel<EventListRepository>() {

    private val eventService: EventService by inject()

    val listType: EventListType get() = eventListType

    private val eventListType: EventListType by lazy {
        // Throws a plain Exception when the key is missing, and valueOf throws when the string
        // names no EventListType.
        arguments?.getString("eventListType")?.let { EventListType.valueOf(it) } ?: throw Exception()
    }

    override val screenName: String
        get() = "ContentEvents"

    val analyticsContext: String by lazy {
        eventListType.analyticsContext
    }

    override val refreshAction: String
        get() = "RefreshSwiped"

    override val moreLoadAction: String
        get() = "MoreLoad"

    override val repository: EventListRepository by inject(named(eventListType.toString()))

    fun onCardTap(event: Event, screenType: String?, listPosition: Int, listExtras: FragmentNavigator.Extras?) {
        track(contentId = event.id.toString(), action = "CardTap", contentType = analyticsContext)
        eventService.openEventDetail(event.id, screenType, listPosition, listExtras)
    }
}
