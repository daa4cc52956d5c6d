/*
 * Shows a date header row: the factory inflates the day layout, and bind turns a DateTime into the
 * header text.
 */
package app.ui.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mitanix.base.device.extension.formatLongDate
import com.mitanix.base.device.extension.formatMediumDate
import com.mitanix.base.device.extension.isNow
import com.mitanix.base.device.extension.isToday
import com.mitanix.base.device.extension.isYesterday

import eu.dralania.swp.park125.R

import org.joda.time.DateTime

/**
 * Displays a date header in a list.
 */
class DateViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    private val dateText = view.findViewById<TextView>(R.id.day_date)

    /**
     * Shows today, yesterday or a formatted date for [time], or nothing when it is null.
     */
    fun bind(time: DateTime?) {
        val dateString = time?.let {
            // The checks run in order, so today and yesterday win over the isNow branch, and a
            // date that matches none of them gets the long format.
            when {
                it.isToday() -> dateText.context.getString(R.string.general_today)
                it.isYesterday() -> dateText.context.getString(R.string.general_yesterday)
                it.isNow() ->  it.formatMediumDate()
                else -> it.formatLongDate()
            }
        }
        // A null time sets null text, which clears any header left from an earlier bind.
        dateText.text = dateString
    }

    /**
     * Inflates the row without attaching it to the parent, because the RecyclerView attaches the
     * row itself.
     */
    companion object Factory {
        fun create(parent: ViewGroup) = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.list_day_item, parent, false).let(::DateViewHolder)
    }
}
