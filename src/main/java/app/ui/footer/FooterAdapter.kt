/*
 * Base list adapter that adds one trailing footer row whose progress bar is shown or hidden by
 * showFooter. Subclasses must map the last position to LoadingHolder, because binding sends every
 * other holder to getItem.
 */
package app.ui.footer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.DiffUtil
import eu.dralania.swp.park125.R.id as ResourceIds
import com.mitanix.base.ui.view.ClickableListAdapter
import ui.extensions.setVisibleOrGone

abstract class FooterAdapter<DATA : Any>(
    diffCallback: DiffUtil.ItemCallback<DATA>
) : ClickableListAdapter<DATA, ItemHolder<DATA>>(diffCallback) {

    var showFooter: Boolean = false
        set(value) {
            field = value
            // With n data items the footer sits at position n, so only that row is rebound.
            notifyItemChanged(itemCount - 1)
        }

    override fun onBindViewHolder(holder: ItemHolder<DATA>, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is LoadingHolder) {
            holder.updateProgress()
        } else {
            // Reached only for data rows, whose positions are below the data count.
            val item = getItem(position)
            holder.bind(item)
        }
    }

    // One extra row for the loading footer.
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    /**
     * Passing false for attachToRoot leaves attaching to the RecyclerView.
     */
    fun ViewGroup.inflateView(viewId: Int): View {
        return LayoutInflater
            .from(context)
            .inflate(viewId, this, false)
    }

    inner class LoadingHolder(view: View) : ItemHolder<DATA>(view) {
        private val progressBar: ProgressBar = view.findViewById(ResourceIds.loadingProgress)
        override fun bind(data: DATA) {
            // not used
        }

        fun updateProgress() {
            progressBar.setVisibleOrGone(showFooter)
        }
    }
}
