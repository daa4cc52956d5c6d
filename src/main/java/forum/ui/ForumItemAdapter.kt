/*
 * Binds forum list items into a RecyclerView whose last position is always a loading footer. Each
 * row picks an image or a text layout, based on whether the item has remote images or local images
 * pending upload in UploadForumItemImagesUtil. Both holders show an upload progress bar driven by
 * a forever-observer on that util's imagesByItemId. Observers are kept per progress bar, so a
 * recycled row swaps its old observer out, and all of them are removed when the adapter detaches.
 * The click lambda, list name and shared-element ids are handed to FooterAdapter through its field
 * and overrides.
 */
package forum.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.FragmentNavigator
import com.bumptech.glide.Glide
import com.mitanix.component_forum.data.utils.UploadForumItemImagesUtil
import com.mitanix.component_forum.domain.entity.ForumListItem
import ui.extensions.setGone
import ui.extensions.setInvisible
import ui.extensions.setVisible
import ui.extensions.setVisibleOrGone
import app.ui.footer.FooterAdapter
import app.ui.footer.ItemHolder
import eu.dralania.swp.park125.R.drawable as Drawables
import eu.dralania.swp.park125.R.id as Ids
import eu.dralania.swp.park125.R.layout as Layouts
import eu.dralania.swp.park125.R.string as Strings

class ForumItemAdapter(
    private var listName: String?,
    onItemClickListener: (ForumListItem?, String?, Int, FragmentNavigator.Extras?) -> Unit,
) : FooterAdapter<ForumListItem>(ForumItemDiffCallback) {

    init {
        // Stores the click lambda in the base class's field; the constructor parameter is used
        // nowhere else.
        clickWithSharedCallback = onItemClickListener
    }

    /**
     * Row view ids exposed as sharedElementIds; the progress bar and the type icon are not
     * included.
     */
    private var sharedElementIdList = listOf(
        Ids.forumItemTitle,
        Ids.forumItemType,
        Ids.forumItemText,
        Ids.forumItemImage,
        Ids.forumItemExtra,
    )

    /**
     * One observer per progress bar view, keyed by the view, so rebinding a recycled holder
     * replaces its observer instead of stacking a second one on imagesByItemId.
     */
    private val progressObservers = mutableMapOf<ProgressBar, Observer<Any?>>()

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // These observers were added with observeForever, which no lifecycle ends, so they must be
        // removed here or they keep holding the progress bars.
        progressObservers.values.forEach { UploadForumItemImagesUtil.imagesByItemId.removeObserver(it) }
        progressObservers.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<ForumListItem> =
        when (viewType) {
            // View types are the layout ids themselves, so viewType can be inflated directly.
            Layouts.forumTextItem -> TextItemViewHolder(parent.inflateView(viewType))
            Layouts.forumImageItem -> ImageItemViewHolder(parent.inflateView(viewType))
            Layouts.loadingItem -> LoadingHolder(parent.inflateView(viewType))
            else -> throw Throwable("unknown viewType")
        }

    override fun getItemViewType(position: Int) = when {
        // With itemCount 5, position 4 returns loadingItem, and only positions 0 to 3 reach the
        // image check below.
        itemCount == position + 1 -> Layouts.loadingItem
        else -> {
            val images = getItem(position).forumItem?.images
            val hasLocalImages = getItem(position).itemId
                ?.let { UploadForumItemImagesUtil.hasImages(it) }
                ?: false
            // A null itemId counts as having no local images, so only remote images can select the
            // image layout then.
            val hasImages = !images.isNullOrEmpty() || hasLocalImages
            when {
                hasImages -> Layouts.forumImageItem
                else -> Layouts.forumTextItem
            }
        }
    }

    override val transitionName: String? get() = listName

    override val sharedElementIds: List<Int> get() = sharedElementIdList

    object ForumItemDiffCallback : DiffUtil.ItemCallback<ForumListItem>() {
        override fun areItemsTheSame(oldItem: ForumListItem, newItem: ForumListItem) =
            oldItem.itemId == newItem.itemId && oldItem.itemType == newItem.itemType
        /**
         * Content equality relies on ForumListItem's equals.
         */
        override fun areContentsTheSame(oldItem: ForumListItem, newItem: ForumListItem) = oldItem == newItem
    }

    private fun bindStatusLabels(
        item: ForumListItem,
        labelView: TextView,
        statusTextView: TextView,
    ) {
        // Ended is checked first, so an item that is both ended and used shows forumItemEnded.
        when {
            item.forumItem?.isEnded == true -> {
                setInvisible(labelView)
                setVisible(statusTextView)
                statusTextView.setText(Strings.forumItemEnded)
            }
            item.forumItem?.isUsed == true -> {
                setInvisible(labelView)
                setVisible(statusTextView)
                statusTextView.setText(Strings.forumItemUsed)
            }
            else -> {
                setVisible(labelView)
                setGone(statusTextView)
            }
        }
    }

    private fun observeUploadProgress(
        progressBar: ProgressBar,
        itemId: Long,
    ) {
        // Detach the observer this bar got from an earlier binding first; otherwise a recycled bar
        // would also react for its old item id.
        progressObservers.remove(progressBar)?.let { UploadForumItemImagesUtil.imagesByItemId.removeObserver(it) }
        val observer = Observer<Any?> {
            // The emitted value is ignored: every change to imagesByItemId rechecks hasImages for
            // this item's id, and the bar is shown only while that is true.
            setVisibleOrGone(progressBar, UploadForumItemImagesUtil.hasImages(itemId))
        }
        progressObservers[progressBar] = observer
        UploadForumItemImagesUtil
            .imagesByItemId.observeForever(observer)
    }

    inner class ImageItemViewHolder(private val rootView: View) : ItemHolder<ForumListItem>(rootView) {

        private val typeTextView: TextView = itemView.findViewById(Ids.forumItemType)
        private val itemTitle: TextView = itemView.findViewById(Ids.forumItemTitle)
        private val itemText: TextView = itemView.findViewById(Ids.forumItemText)
        private val itemExtra: TextView = itemView.findViewById(Ids.forumItemExtra)
        private val itemImage: ImageView = itemView.findViewById(Ids.forumItemImage)
        private val itemProgressbar: ProgressBar = itemView.findViewById(Ids.forumItemProgress)

        override fun bind(data: ForumListItem) {
            typeTextView.text = data.itemType?.let { itemView.context.getString(it.typeNameResId) }
            itemTitle.text = data.forumItem?.title
            itemText.text = data.buildText(itemView.context)
            bindStatusLabels(data, itemText, itemExtra)

            data.itemId?.let { observeUploadProgress(itemProgressbar, it) }

            // Load the first available image URL: prefer remote, fall back to local path
            val urlGet = data.forumItem?.images?.firstOrNull()?.image?.url
                ?: UploadForumItemImagesUtil.getImagesForItem(data.itemId)?.firstOrNull()?.path

            // With no remote or local URL, the view is cleared so a recycled row does not keep
            // another item's picture.
            urlGet?.let {
                Glide.with(itemImage).load(it).into(itemImage)
            } ?: Glide.with(itemImage).clear(itemImage)
        }
    }

    inner class TextItemViewHolder(private val rootView: View) : ItemHolder<ForumListItem>(rootView) {

        private val typeTextView: TextView = itemView.findViewById(Ids.forumItemType)
        private val campIcon: ImageView = itemView.findViewById(Ids.forumItemTypeIcon)
        private val itemTitle: TextView = itemView.findViewById(Ids.forumItemTitle)
        private val itemText: TextView = itemView.findViewById(Ids.forumItemText)
        private val itemExtra: TextView = itemView.findViewById(Ids.forumItemExtra)
        private val itemProgressbar: ProgressBar = itemView.findViewById(Ids.forumItemProgress)

        override fun bind(data: ForumListItem) {
            typeTextView.text = data.itemType?.let { itemView.context.getString(it.typeNameResId) }
            // Items without a type get the default icon instead of keeping a recycled row's icon.
            campIcon.setImageResource(data.itemType?.iconDrawableResId ?: Drawables.defaultForumTypeIcon)
            itemTitle.text = data.forumItem?.title
            itemText.text = data.buildText(rootView.context)
            bindStatusLabels(data, itemText, itemExtra)

            data.itemId?.let { observeUploadProgress(itemProgressbar, it) }
        }
    }
}
