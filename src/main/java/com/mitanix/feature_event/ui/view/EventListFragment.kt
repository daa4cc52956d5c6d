/*
 * Shows events of one list type in a recycler view. The adapter is built from the view model's
 * list type name and forwards card taps to the view model's onCardTap. Taps with a null event id
 * are dropped. The overrides put this screen in the event module with only an offline screen.
 * newInstance passes the list type as its toString under the key "eventListType".
 */
package com.mitanix.feature_event.ui.view

import app.ui.event.EventListAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import args.withArguments
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.ui.viewmodel.EventListViewModel
import databinding.EventListBinding
import org.jetbrains.anko.dimen
import eu.dralania.swp.park125.R.dimen as EventDimens
import eu.dralania.swp.park125.R.id as EventIds
import eu.dralania.swp.park125.R.layout as EventViewType

class EventListFragment : BaseSwpListFragment<EventListBinding, EventListViewModel, Event>(EventListViewModel::class, EventViewType.LIST) {

    override var screenName: String? = null

    override val isOffline = true

    override val moduleType: OfflineScreenModuleType? = OfflineScreenModuleType.EVENT

    override val screenType: OfflineScreenView.ScreenType? = OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN

    /**
     * The adapter is lazy, so the view model is first read when the adapter is first used, not
     * when the fragment is built.
     */
    override val adapter by lazy {
        EventListAdapter(viewModel.listType.name) { eventId, eventName, position, imageView ->
            eventId?.let { viewModel.onCardTap(it, eventName, position, imageView) }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        (this.view?.findViewById<View>(EventIds.recycler_view_list) as RecyclerView).let {
            // Only the top padding is replaced, using the listPadding dimension. The left, right
            // and bottom padding are kept.
            it.setPadding(it.paddingLeft, requireActivity().dimen(EventDimens.listPadding), it.paddingRight, it.paddingBottom)
        }
    }

    companion object {
        fun newInstance(eventListType: EventListType) =
            EventListFragment().withArguments(
                "eventListType" to eventListType.toString()
            )
    }
}
