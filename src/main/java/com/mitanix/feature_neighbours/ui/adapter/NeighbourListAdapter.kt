/*
 * Shows one card per company and a loading row at the last position, with the layout id used as
 * the view type. The diff callback matches companies by id and compares contents with equals. Taps
 * go through the base class's shared-element click callback. The list name serves as the
 * transition name, and the name and image views act as shared elements.
 */
package com.mitanix.feature_neighbours.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.DiffUtil
import app.ui.footer.FooterAdapter
import app.ui.footer.ItemHolder
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.utils.loadImage
import eu.dralania.swp.park125.R.id as Ids
import eu.dralania.swp.park125.R.layout as Layouts

/**
 * Company cards of one neighbours list (name and logo) with the loading footer; a tap reports the
 * company with the list's shared-element extras.
 */
class NeighbourListAdapter(private val listName: String) : FooterAdapter<Company>(CompanyDiffCallback) {

    fun setOnCardTapListener(listener: (Company, String?, Int, FragmentNavigator.Extras?) -> Unit) {
        // Taps with a null company are dropped, so the listener only gets a company.
        clickWithSharedCallback = { company, transitionName, position, extras ->
            company?.let { listener(it, transitionName, position, extras) }
        }
    }

    override val transitionName: String get() = listName

    override val sharedElementIds: List<Int> = listOf(Ids.neighbourName, Ids.neighbourImage)

    override fun getItemViewType(position: Int) =
        if (position == itemCount - 1) Layouts.loadingItem else Layouts.item_neighbour

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<Company> =
        if (viewType == Layouts.loadingItem) LoadingHolder(parent.inflateView(viewType))
        else CompanyHolder(parent.inflateView(viewType))

    class CompanyHolder(view: View) : ItemHolder<Company>(view) {
        private val name: TextView = view.findViewById(Ids.neighbourName)
        private val image: ImageView = view.findViewById(Ids.neighbourImage)

        override fun bind(data: Company) {
            name.text = data.name
            // Prefers the preview URL, then the full one; with no image, null is passed.
            image.loadImage(url = data.image?.previewUrl ?: data.image?.url)
        }
    }

    object CompanyDiffCallback : DiffUtil.ItemCallback<Company>() {
        override fun areItemsTheSame(oldItem: Company, newItem: Company) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Company, newItem: Company) = oldItem == newItem
    }
}
