/*
 * Binds a public transport widget whose rows come from a shared view model, not from the bound
 * data. Each bind creates a fresh adapter, removes the observers added by the previous bind, and
 * then observes the view model's transport list and an external update-times event. A new list
 * replaces the adapter's rows, and the event asks the adapter to remove expired entries. The
 * stored removal lambda links consecutive binds, so only one pair of observers is active at a
 * time.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.data.repository.SingleEventLiveData
import com.mitanix.component_transport.domain.entity.PublicTransport
import com.mitanix.component_transport.ui.viewmodel.PublicTransportViewModel
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.ui.adapter.TransportAdapter
import dashboard.Widget
import dashboard.WidgetContent
import org.koin.core.component.inject

class PublicTransportViewHolder(
    item: View,
    private val updateTimesEvent: SingleEventLiveData<Boolean>
) : WidgetViewHolder<WidgetContent>(item) {

    private val recyclerView = item.findViewById<RecyclerView>(R.id.transportRecyclerView)
    /**
     * This value is passed to each new TransportAdapter.
     */
    private val spanCount = 5
    /**
     * Removes the observers added by the latest bind. It does nothing before the first bind.
     */
    private var removeObservers: () -> Unit = {}

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: HeaderClickListener
    ) {
        // The view model is resolved lazily and first read when its observer is registered.
        val viewModel: Lazy<PublicTransportViewModel> = inject()

        recyclerView.adapter = TransportAdapter(spanCount)
        // The previous bind's observers are removed first, so each update runs once.
        removeObservers()
        val transportsObserver = Observer<List<PublicTransport>> { transports ->
            updateList(transports.map { WidgetContent.PublicTransportItem(it) })
        }
        // observeForever is not tied to a lifecycle, so these observers stay active until the next
        // bind removes them.
        viewModel.value.publicTransports.observeForever(transportsObserver)

        val updateTimesObserver = Observer<Boolean> { onUpdate ->
            onUpdateTimes(onUpdate)
        }
        updateTimesEvent.observeForever(updateTimesObserver)
        removeObservers = {
            viewModel.value.publicTransports.removeObserver(transportsObserver)
            updateTimesEvent.removeObserver(updateTimesObserver)
        }
    }

    /**
     * Every item is cast to PublicTransportItem. The list built in the transports observer
     * contains only that type.
     */
    private fun updateList(data: List<WidgetContent>) {
        (recyclerView.adapter as? TransportAdapter)?.setTransports(data.map { (it as WidgetContent.PublicTransportItem).value })
    }

    private fun onUpdateTimes(onUpdate: Boolean) {
        (recyclerView.adapter as? TransportAdapter)?.removeExpiredTransports(onUpdate)
    }
}
