/*
 * Base view holder that subclasses fill with one data item through bind.
 */
package app.ui.footer

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemHolder<DATA>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(data: DATA)
}
