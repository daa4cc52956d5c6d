/*
 * Shows upcoming public transport departures, capped at listItemLimit rows, with an optional final
 * "more" row. The adapter keeps its own mutable copy of the list. recentCount holds how many of
 * the last listItemLimit entries leave within the next hour, and a non-zero count both adds one
 * allowed row and turns the last row into the "more" row showing that count.
 * removeExpiredTransports drops departed entries from the front, so setTransports must be called
 * first, and the cleanup must be called repeatedly to keep the list current.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.mitanix.component_transport.domain.entity.PublicTransport
import ui.extensions.getContextColor
import ui.extensions.setGone
import ui.extensions.setVisible
import kotlin.math.max
import kotlin.math.min
import org.joda.time.DateTime
import org.joda.time.Minutes
import eu.dralania.swp.park125.R.color as ColorRes
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ResourceIds
import eu.dralania.swp.park125.R.string as StringRes

class TransportAdapter(private val listItemLimit: Int) : androidx.recyclerview.widget.RecyclerView.Adapter<TransportAdapter.TransportViewHolder>() {

    /**
     * Null until setTransports is called; every count and row lookup treats null as empty.
     */
    private var transports : MutableList<PublicTransport>? = null
    private var recentCount = 0

    private fun updateRecentCount() {
        val now = DateTime.now()
        // Only the tail is counted: with 10 transports and a limit of 4, 6 are dropped and the
        // last 4 are checked; with 3 and a limit of 4, 3 - 4 = -1 is clamped to 0, so all 3 are
        // checked.
        recentCount = transports?.drop(max(transports?.size?.minus(listItemLimit) ?: 0, 0))
                ?.count {
                    // Entries with no departure time are never counted as recent.
                    it.departureTime?.isBefore(now.plusHours(1)) == true
                } ?: 0
    }

    fun setTransports(transports: List<PublicTransport>?) {
        // toMutableList copies the list, so the removals below never touch the caller's list.
        this.transports  = transports?.toMutableList()
        updateRecentCount()
        notifyDataSetChanged()
    }

    fun removeExpiredTransports(forceCheck: Boolean) {
        // Full check when forced, or at second 20 and 40 of each minute
        if (forceCheck or (DateTime.now().secondOfMinute != 0 &&
                                DateTime.now().secondOfMinute % 20 == 0) ) {
            transports?.apply {
                val iterator = iterator()
                // Removal walks from the front and stops at the first entry that has not yet
                // departed or has no departure time, so later departed entries stay until they
                // reach the front.
                while (iterator.hasNext() && iterator.next().departureTime?.isBeforeNow == true) {
                    iterator.remove()
                    // Each removal is reported at position 0 because the iterator only ever
                    // removes the current head.
                    notifyItemRemoved(0)
                }
            }
            // Both branches recompute the count after removing, since the tail window and the row
            // count depend on the new size.
            updateRecentCount()
            notifyDataSetChanged()
        } else {
            // Check and remove first item if expired
            transports?.let {
                // Between full checks, at most one expired entry is removed per call.
                val firstTransport = it.firstOrNull()
                if (firstTransport?.departureTime?.isBeforeNow == true) {
                    it.removeAt(0)
                    notifyItemRemoved(0)
                    updateRecentCount()
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * For example, 10 transports with a limit of 4 and recentCount 2 give min(10, 5) = 5 rows, the
     * last being the "more" row; with recentCount 0 they give 4 rows, and 3 transports give at
     * most 3 rows.
     */
    override fun getItemCount(): Int
            = min(transports?.size ?: 0, listItemLimit + if (recentCount > 0) 1 else 0)

    override fun getItemViewType(position: Int): Int {
        // 2: trailing "more" row, 1: regular transport row
        return if (recentCount > 0 && position == itemCount - 1) 2 else 1
    }

    override fun onBindViewHolder(holder: TransportViewHolder, position: Int) {
        // Because the "more" row sits within the list's size, it also gets the transport at its
        // position, which MoreViewHolder ignores.
        holder.bind(transports?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransportViewHolder {
        return if (viewType == 2) {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.transportMore, parent, false)
            MoreViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.transportItem, parent, false)
            TransportItemViewHolder(view)
        }
    }

    companion object {}

    abstract class TransportViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(transport: PublicTransport?)
    }

    inner class MoreViewHolder(view: View) : TransportViewHolder(view) {
        private val countView: TextView = itemView.findViewById(ResourceIds.transportMoreCount)

        override fun bind(transport: PublicTransport?) {
            // Fills the string resource's format argument with the count of departures within the
            // hour.
            countView.text = countView.context.getString(StringRes.moreTransports, recentCount)
        }
    }

    inner class TransportItemViewHolder(view: View) : TransportViewHolder(view) {
        private val cardView: MaterialCardView = itemView.findViewById(ResourceIds.transportCard)
        private val iconView: ImageView = itemView.findViewById(ResourceIds.transportIcon)
        private val lineView: TextView = itemView.findViewById(ResourceIds.transportLine)
        private val destinationView: TextView = itemView.findViewById(ResourceIds.transportDestination)
        private val stopView: TextView = itemView.findViewById(ResourceIds.transportStop)
        private val minutesView: TextView = itemView.findViewById(ResourceIds.transportMinutes)

        @SuppressLint("SetTextI18n")
        override fun bind(transport: PublicTransport?) {
            // Theme colours are used when the transport, or its colour, is missing.
            cardView.setCardBackgroundColor(transport?.backgroundColor ?: itemView.context.getContextColor(ColorRes.transportBackground))
            val textColor = transport?.textColor ?: itemView.context.getContextColor(ColorRes.transportText)
            lineView.setTextColor(textColor)
            iconView.imageTintList = ColorStateList.valueOf(textColor)

            val typeIconId = transport?.type?.transportIcon
            if (typeIconId != null) {
                iconView.setImageResource(typeIconId)
                iconView.setVisible()
            } else {
                iconView.setGone()
            }

            lineView.text = transport?.lineName
            destinationView.text = transport?.destinationStation

            stopView.text = transport?.departureStation

            // Joda counts whole minutes toward zero, so a departure 90 seconds away shows 1
            // minute, and one 30 seconds away gives 0 and shows the "departs now" text.
            val minutes = Minutes.minutesBetween(DateTime.now(), transport?.departureTime).minutes
            minutesView.text = if (minutes <= 0)
                itemView.context.getString(StringRes.departsNow)
            else
                itemView.context.getString(StringRes.departsInMinutes, minutes)
        }
    }
}
