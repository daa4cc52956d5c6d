/*
 * Lists quick-action items in a RecyclerView, diffing each new list against the old one. Views are
 * inflated from shell_quick_action_item and looked up once per holder; binding sets the icon, the
 * title and the tap action.
 */
package menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import eu.dralania.swp.park125.R

/** Shows the quick-action menu's items (icon and title); a tap runs the item's action. */
class MenuAdapter : ListAdapter<QuickActionMenu.Item, MenuAdapter.ViewHolder>(DIFF) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.quickActionIcon)
        val title: TextView = view.findViewById(R.id.quickActionTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shell_quick_action_item, parent, false))

    /**
     * The text in title.second wins, and the string resource in title.first is loaded only when
     * that text is null. The click listener is replaced on each bind, so a reused holder runs only
     * its current item's action.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.icon.setImageResource(item.iconResId)
        holder.title.text = item.title.second ?: holder.itemView.context.getString(item.title.first)
        holder.itemView.setOnClickListener { item.onClick() }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<QuickActionMenu.Item>() {
            // Two items count as the same entry when their title pairs are equal.
            override fun areItemsTheSame(oldItem: QuickActionMenu.Item, newItem: QuickActionMenu.Item) =
                oldItem.title == newItem.title

            override fun areContentsTheSame(oldItem: QuickActionMenu.Item, newItem: QuickActionMenu.Item) =
                oldItem.title == newItem.title && oldItem.iconResId == newItem.iconResId
        }
    }
}
