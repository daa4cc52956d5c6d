/*
 * Shows one guide per pager page: the cover image with a placeholder, the company as title and the
 * guide name as subtitle. It tells its base class to use the widget type's name as the transition
 * name and the title and subtitle views as shared elements. A detail click casts the content to
 * Guide and forwards its id, with the transition name, position and navigator extras, to the
 * widget callbacks' onMetricsClick.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.load
import com.mitanix.component_about.domain.entity.Guide
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ResourceIds
import androidx.navigation.fragment.FragmentNavigator
import java.io.Serializable

class GuideWidgetPagerAdapter(
    widgetType: WidgetTypeJson,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    onActionClickListener: WidgetAdapter.WidgetCallbacks
): BaseAttachmentAdapter<Serializable, GuideWidgetPagerAdapter.GuideViewHolder>() {
    private val recycledViewPool =  outerRecycledViewPool
    private val actionClickListener = onActionClickListener
    /**
     * Read once at construction; transitionName returns this same string for every page.
     */
    private val widgetTypeName: String = widgetType.name
    /**
     * Views with these ids are offered to the base class as shared elements for the detail
     * transition.
     */
    private val textIds = listOf(ResourceIds.guideTitle, ResourceIds.guideSubtitle)

    override val transitionName: String
        get() = widgetTypeName

    override val sharedElementIds: List<Int>
        get() = textIds

    /**
     * The cast throws if the content is not a Guide.
     */
    private val onItemTranslateClickListener: (Serializable, String?, Int, FragmentNavigator.Extras?) -> Unit =
        { widgetContent, transitionName, position, extras ->
            actionClickListener.onMetricsClick((widgetContent as Guide).id, transitionName, position, extras)
        }
    override val onItemDetailClick: (Serializable, String?, Int, FragmentNavigator.Extras?) -> Unit
        get() = onItemTranslateClickListener

    /**
     * The cast to Guide also fails on a null item, for example when the position is past the end
     * of items.
     */
    override fun onBindViewHolder(holder: GuideViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = items?.getOrNull(position)

        holder.bind(item as Guide)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return inflater.inflate(LayoutIds.itemGuide, parent, false).run {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT // ViewPager2 pages must fill the pager (it measures them to their content)
            GuideViewHolder(this)
        }
    }

    /**
     * Without an items list the pager has no pages.
     */
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    class GuideViewHolder(private val rootView: View): RecyclerView.ViewHolder(rootView) {
        private val titleView: TextView = itemView.findViewById(ResourceIds.guideTitle)
        private val subtitleView: TextView = itemView.findViewById(ResourceIds.guideSubtitle)
        private val imageView: ImageView = itemView.findViewById(ResourceIds.guideImage)
        private val placeholderView: ImageView = itemView.findViewById(ResourceIds.guideImagePlaceholder)

        /**
         * The image is loaded at a fixed aspect ratio, and the GUIDE placeholder type is paired
         * with the separate placeholder view. A null item or cover gives a null URL and clears
         * both texts.
         */
        fun bind(item: Guide?) {
            imageView.load(
                url = item?.coverImage?.url,
                aspectRatio = 1.7777778f,
                placeholder = ImagePlaceholderType.GUIDE to placeholderView
            )
            titleView.text = item?.company
            subtitleView.text = item?.name
        }

    }
}
