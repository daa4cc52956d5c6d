/*
 * Shows events in a list whose last row is always a loading footer, binding each event's place,
 * name, humanized date, source icon and first photo. View types are the layout resource ids
 * themselves, so one value picks both the holder and the layout to inflate. Clicks go to the
 * listener given in the constructor, and listName plus four view ids are exposed as the transition
 * name and shared element ids.
 */
package app.ui.event

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.ui.footer.FooterAdapter
import app.ui.footer.ItemHolder
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.load
import com.mitanix.component_event.domain.entity.Event
import androidx.navigation.fragment.FragmentNavigator
import eu.dralania.swp.park125.R.id as EventIds
import eu.dralania.swp.park125.R.layout as EventViewType

class EventListAdapter(
    private var listName: String?,
    onItemClickListener: (Event?, String?, Int, FragmentNavigator.Extras?) -> Unit
) : FooterAdapter<Event>(EventDiffCallback) {

    init {
        clickWithSharedCallback = onItemClickListener
    }

    /**
     * Order is title, subtitle, photo, date; the icon and thumbnail views are not included.
     */
    private var typeIds = listOf(EventIds.title, EventIds.subtitle, EventIds.photo, EventIds.date)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<Event> {
        return when (viewType) {
            EventViewType.item -> EventItemHolder(parent.inflateView(viewType))
            // Any other view type throws; getItemViewType only yields these two.
            EventViewType.loading -> LoadingHolder(parent.inflateView(viewType))
            else -> throw Throwable("unknown viewType")
        }
    }

    override val transitionName: String? get() = listName

    override val sharedElementIds: List<Int> get() = typeIds

    override fun getItemViewType(position: Int): Int {
        // itemCount includes the footer, so with 3 events it is 4 and only position 3 becomes the
        // loading row.
        return when (position + 1 == itemCount) {
            true -> EventViewType.loading
            false -> EventViewType.item
        }
    }

    object EventDiffCallback : DiffUtil.ItemCallback<Event>() {
        /**
         * Identity is the event id; content changes are found with Event's equals.
         */
        override fun areItemsTheSame(oldItem: Event, newItem: Event): Boolean = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Event, newItem: Event): Boolean = oldItem == newItem
    }

    inner class EventItemHolder(view: View) : ItemHolder<Event>(view) {

        private val titleView: TextView = view.findViewById(EventIds.title)
        private val subtitleView: TextView = view.findViewById(EventIds.subtitle)
        private val dateView: TextView = view.findViewById(EventIds.date)
        private val photoView: ImageView = view.findViewById(EventIds.photo)
        private val iconView: ImageView = view.findViewById(EventIds.icon)
        private val thumbView: ImageView = view.findViewById(EventIds.thumb)

        override fun bind(data: Event) {
            // The title line shows the place and the subtitle the event name.
            titleView.text = data.placeName
            subtitleView.text = data.name
            dateView.text = data.dateHumanized

            // A source with its own drawable uses it; otherwise the building logo URL is loaded,
            // fit to center.
            data.source.iconDrawableResId?.let {
                iconView.setImageResource(it)
            } ?: load(
                view = iconView,
                url = BuildingConfig.getBuildingImageUrl(
                    buildingImageType = BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT
                ),
                fitCenter = true
            )

            // With no images the URL is null; thumbView is passed along with the EVENT placeholder
            // type.
            load(
                view = photoView,
                url = data.images?.firstOrNull()?.url,
                // 16:9
                assumedAspectRatio = 1.7777778f,
                placeholder = ImagePlaceholderType.EVENT to thumbView
            )
        }
    }
}
