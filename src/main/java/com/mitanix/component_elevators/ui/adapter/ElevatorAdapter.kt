/*
 * Binds ElevatorFloor items into RecyclerView rows whose layout and click behaviour depend on an
 * ElevatorAdapterType. The type picks the item layout in onCreateViewHolder. STANDARD and
 * STANDARD_BUTTON send row clicks through itemClickCallback. FEATURE leaves that callback null and
 * instead uses the icon to show the featured state and to report taps. FloorDiffCallback decides
 * how rows change after submitList.
 */
package com.mitanix.component_elevators.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import app.ui.footer.ItemHolder
import com.mitanix.base.ui.view.ClickableListAdapter
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import eu.dralania.swp.park125.R

class ElevatorAdapter(
    private val adapterType: ElevatorAdapterType,
    private val onElevatorClicked: ((ElevatorFloor) -> Unit)?
) :
    ClickableListAdapter<ElevatorFloor, ElevatorAdapter.FloorViewHolder>(FloorDiffCallback) {

    /**
     * This is non-null only for STANDARD and STANDARD_BUTTON with a non-null onElevatorClicked.
     * The wrapper drops null floors, so the callback never receives null. For FEATURE the value is
     * null and taps are handled through the icon instead.
     */
    override var itemClickCallback: ((ElevatorFloor?) -> Unit)? =
        onElevatorClicked.takeIf { adapterType in listOf(ElevatorAdapterType.STANDARD, ElevatorAdapterType.STANDARD_BUTTON) }?.let { cb -> { f: ElevatorFloor? -> f?.let(cb) } }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(adapterType.itemLayoutResId, parent, false)
        return FloorViewHolder(view)
    }

    override fun onBindViewHolder(holder: FloorViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bind(getItem(position))
    }


    inner class FloorViewHolder(view: View) : ItemHolder<ElevatorFloor>(view) {

        private val nameView: TextView = itemView.findViewById(R.id.text_view_name)

        /**
         * The safe cast gives null when the inflated layout has no image_view_icon, so layouts
         * without an icon still bind without crashing.
         */
        private val iconView: ImageView? = itemView.findViewById<View>(R.id.image_view_icon) as? ImageView

        override fun bind(data: ElevatorFloor) {
            nameView.text = data.name

            if (adapterType in listOf(ElevatorAdapterType.FEATURE)) {
                iconView?.setImageResource(if (data.isFeatured) R.drawable.ic_featured else R.drawable.ic_not_featured)
            }

            if (adapterType in listOf(ElevatorAdapterType.FEATURE)) {
                iconView?.setOnClickListener { onElevatorClicked?.invoke(data) }
            }
        }
    }

    object FloorDiffCallback : DiffUtil.ItemCallback<ElevatorFloor>() {
        /**
         * Because name and isFeatured are compared here as well as id, a change to either one
         * makes DiffUtil treat the row as a different item, removing and reinserting it rather
         * than rebinding it.
         */
        override fun areItemsTheSame(oldItem: ElevatorFloor, newItem: ElevatorFloor): Boolean =
            oldItem.id == newItem.id
                    && oldItem.name == newItem.name
                    && oldItem.isFeatured == newItem.isFeatured


        override fun areContentsTheSame(oldItem: ElevatorFloor, newItem: ElevatorFloor): Boolean =
            oldItem.id == newItem.id
    }

    enum class ElevatorAdapterType(@LayoutRes val itemLayoutResId: Int) {
        STANDARD(R.layout.item_elevator_standard),
        STANDARD_BUTTON(R.layout.item_elevator_standard_button),
        FEATURE(R.layout.item_elevator_feature)
    }
}
