/*
 * Shows one event's details. The view model's event and image LiveData fill the date text and the
 * image gallery. Five action cards are wired to handlers that read the event currently held by the
 * view model, record a tracking action and then hand off to the dialer, browser, map navigation or
 * a calendar insert intent. Every handler does nothing while no event value is held. onViewCreated
 * must run the base setup before observers and listeners are attached, because both look up views
 * and the binding.
 */
package com.mitanix.feature_event.ui.view

import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.device.extension.ensureHttpScheme
import com.mitanix.base.device.extension.parseIsoDateTime
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel
import databinding.EventDetailBinding
import org.jetbrains.anko.browse
import eu.dralania.swp.park125.R.id as EventIds
import eu.dralania.swp.park125.R.layout as EventViewType
import util.dialPhone
import util.navigateToPlace
import com.mitanix.base.device.extension.safeLet
import utils.startOrIgnore

class EventDetailFragment : BaseSwpDetailFragment<EventDetailBinding, EventDetailViewModel>(EventDetailViewModel::class, EventViewType.DETAIL) {

    override val screenName = "Events_Detail"

    /**
     * Resolved from the current view on each read; it must not be read before the view
     * exists.
     */
    override val pages: List<View>? get() = run {
        // The pages come in this order: title, date, the gallery's inner pager view (not the
        // gallery itself), then description.
        listOfNotNull(
            view?.findViewById<View>(EventIds.titleView) as TextView,
            view?.findViewById<View>(EventIds.dateView) as TextView,
            (view?.findViewById<View>(EventIds.galleryView) as ImageGalleryView).findViewById<View>(EventIds.galleryPagerView),
            view?.findViewById<View>(EventIds.descriptionView) as TextView
        )
    }

    private fun observeViewModel() {
        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // not duplicated when the view is recreated.
        viewModel.event.observe(viewLifecycleOwner) { bindDateHumanized(it) }
        viewModel.images.observe(viewLifecycleOwner) { bindImages(it) }
    }

    /**
     * Only the humanized date is set from the event here. A null event sets null text, which
     * clears the view.
     */
    private fun bindDateHumanized(event: Event?) {
        binding.dateView.text = event?.dateHumanized
    }

    /**
     * A null list is passed to the gallery unchanged.
     */
    private fun bindImages(images: List<Image>?) {
        (view?.findViewById<View>(EventIds.galleryView) as ImageGalleryView).images = images
    }

    /**
     * Builds an ACTION_INSERT intent with calendar fields filled in. Begin and end times are
     * parsed from ISO date-time strings into epoch milliseconds. A null start, end or title leaves
     * that extra out, while the description and location are always put, even when null.
     */
    private fun addToCalendar(startDate: String?, endDate: String?, title: String?, description: String?, location: String?)  {
            val intent = Intent(Intent.ACTION_INSERT).apply {
                // This is the CalendarContract MIME type for a single event item.
                type = "vnd.android.cursor.item/event"
                if (startDate != null) {
                    val startTime = parseIsoDateTime(startDate).millis
                    putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                }
                if (endDate != null) {
                    val endTime = parseIsoDateTime(endDate).millis
                    putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                }
                if (title != null) {
                    putExtra(CalendarContract.Events.TITLE, title)
                }
                putExtra(CalendarContract.Events.DESCRIPTION, description)
                putExtra(CalendarContract.Events.EVENT_LOCATION, location)
            }
            requireContext().startOrIgnore(intent)
    }

    private fun setupListeners() {
        (view?.findViewById<View>(EventIds.callCard) as MaterialCardView).setOnClickListener { onCallClick(it) }
        (view?.findViewById<View>(EventIds.webCard) as MaterialCardView).setOnClickListener { onOpenWebClick(it) }
        (view?.findViewById<View>(EventIds.facebookCard) as MaterialCardView).setOnClickListener { onOpenFacebookClick(it) }
        (view?.findViewById<View>(EventIds.navigateCard) as MaterialCardView).setOnClickListener { onNavigateClick(it) }
        (view?.findViewById<View>(EventIds.calendarCard) as MaterialCardView).setOnClickListener { onAddToCalendarClick(it) }
    }

    private fun onNavigateClick(view: View) {
        viewModel.event.value?.let { event ->
            event.gps?.let {
                viewModel.trackAction("NavigateTap")
                // The action is tracked before safeLet gets the coordinates, so it is logged
                // whether or not navigation follows.
                safeLet(it.latitude, it.longitude) { lat, lng ->
                    requireContext().navigateToPlace(lat, lng, event.name)
                }
            }
        }
    }

    private fun onAddToCalendarClick(view: View) {
        viewModel.event.value?.let {
            viewModel.trackAction("AddToCalendar")
            // The event's dateFrom and dateTo become the begin and end times, and placeName
            // becomes the event location.
            addToCalendar(it.dateFrom, it.dateTo, it.name, it.description, it.placeName)
        }
    }

    private fun onCallClick(view: View) {
        viewModel.event.value?.phone?.let {
            viewModel.trackAction("CallTap")
            requireContext().dialPhone(it)
        }
    }

    private fun onOpenWebClick(view: View) {
        viewModel.event.value?.url?.let {
            viewModel.trackAction("OpenOnWeb")
            // The URL goes through ensureHttpScheme before the browser is opened.
            requireContext().browse(ensureHttpScheme(it))
        }
    }

    private fun onOpenFacebookClick(view: View) {
        viewModel.event.value?.url?.let {
            viewModel.trackAction("OpenOnFacebook")
            requireContext().browse(ensureHttpScheme(it))
        }
    }

    /**
     * Observers and listeners are set up after super.onViewCreated so that the binding and views
     * exist.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        observeViewModel()
        setupListeners()
        (this.view?.findViewById<View>(EventIds.galleryView) as ImageGalleryView).onImageClickListener = { image, _ ->
            GalleryDialogFragment.showGalleryDialog(this, childFragmentManager, image, viewModel.images.value)
        }
        // The detail view is tracked once each time the view is created.
        viewModel.trackAction("DetailView")
    }
}
