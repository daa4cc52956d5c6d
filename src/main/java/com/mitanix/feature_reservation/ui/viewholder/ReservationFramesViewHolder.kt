/*
 * Binds one reservation time frame into a RecyclerView row: a time range, a tinted status icon
 * with a matching row background, and a status line. bind first picks an icon and colour pair from
 * the frame status, the free minutes and the first-or-last flag, and the icon then decides between
 * a grey and a selectable background. The status text comes either from the product type and frame
 * status, when no free minutes are given, or from the number of free minutes. The signed-in user
 * repository is read only to decide whether reservation owner names may be shown.
 */
package com.mitanix.feature_reservation.ui.viewholder

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.device.extension.formatShortTime
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.component_reservation.domain.entity.ReservationStatusType
import com.mitanix.feature_reservation.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.find
import org.jetbrains.anko.imageResource
import org.joda.time.Hours
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import reservation.adapters.ReservationFramesAdapter.AdapterReservationFrame

/**
 * Holds the row's child views, looked up once here, so that repeated bind calls on a recycled row
 * only update their contents.
 */
class ReservationFramesViewHolder(private val item: View) :
    RecyclerView.ViewHolder(item), KoinComponent {

    /**
     * Resolved through Koin on first access; used only for the current user's uuid when checking
     * ownership of a sensitive product's reservations.
     */
    private val signedInUserRepository by inject<SignedInUserRepository>()

    private val dateRangeText: TextView =
        item.find(R.id.vw_signedin_crud_edit_reservation_daterange)

    private val statusText: TextView =
        item.find(R.id.vw_signedin_crud_edit_reservation_status)

    private val iconView: ImageView =
        item.find(R.id.vw_signedin_crud_edit_reservation_icon)

    /**
     * Holds 60, the minute count of one hour; every comparison below treats it and the frame's
     * minutes as minutes, so the free-time branches split at 60.
     */
    private val hourMillis = Hours.ONE.toStandardMinutes().minutes.toLong()

    @SuppressLint("SetTextI18n")
    fun bind(
        adapterReservationFrame: AdapterReservationFrame,
        product: ReservationProduct?,
    ) {
        dateRangeText.text =
            adapterReservationFrame.frame.from.formatShortTime() + " - " +
                    adapterReservationFrame.frame.to.formatShortTime()

        // First element is the drawable, second the tint colour; the branches are tried in order,
        // so any non-FREE status wins before the minutes are looked at.
        val iconTypeAndColor = when {
            adapterReservationFrame.frame.status != ReservationStatusType.FREE ->
                Pair(
                    R.drawable.ic_free_24px,
                    R.color.red,
                )

            // firstOrLastItem is compared with true and false explicitly, so a null flag with
            // non-null minutes falls through to the half-free icon in the else branch.
            adapterReservationFrame.minutes != null && adapterReservationFrame.firstOrLastItem == true ->
                Pair(
                    R.drawable.ic_free_24px_partial_free_half,
                    R.color.yellow,
                )

            adapterReservationFrame.minutes != null && adapterReservationFrame.firstOrLastItem == false ->
                Pair(
                    R.drawable.ic_free_24px,
                    R.color.yellow,
                )

            else ->
                Pair(
                    R.drawable.ic_free_24px_free_half,
                    R.color.yellow,
                )
        }

        (item as LinearLayout).backgroundResource =
            if (iconTypeAndColor.first == R.drawable.ic_free_24px) {
                // Rows showing the plain icon (an occupied frame, or free minutes in a middle row)
                // get a flat grey background instead of the touch ripple.
                R.color.grey
            } else {
                // Resolved once per holder by the lazy property below, so repeated binds do not
                // query the theme again.
                selectableItemBackground
            }


        iconView.imageResource = iconTypeAndColor.first
        // getColor turns the colour resource into a colour value; valueOf wraps it as a
        // single-state tint applied to the whole drawable.
        iconView.imageTintList =
            ColorStateList.valueOf(iconView.context.getColor(iconTypeAndColor.second))


        // Rows are recycled, so the italic style a previous bind may have set for an owner name is
        // cleared here before the text is rebuilt.
        statusText.setTypeface(Typeface.create(statusText.typeface, Typeface.NORMAL))

        // With minutes null the text describes the frame itself; otherwise it describes free time,
        // e.g. 45 gives the minutes string, 60 the single-hour string, 120 the hours string with
        // "2", and 135 the hours-and-minutes string with 2 and 15.
        statusText.text = when {
            adapterReservationFrame.minutes == null -> {
                when (product?.type) {
                    ReservationAssetType.PRODUCT -> {
                        when (adapterReservationFrame.frame.status) {
                            ReservationStatusType.BLOCKED -> itemView.context?.getString(R.string.additionalInfo_blocked)
                            ReservationStatusType.SYSTEM_BUFFER_BEFORE -> itemView.context?.getString(
                                R.string.additionalInfo_buffer_before
                            )

                            ReservationStatusType.SYSTEM_BUFFER_AFTER -> itemView.context?.getString(
                                R.string.additionalInfo_buffer_after
                            )

                            else -> {
                                when {
                                    // A non-null company on the last reservation means the list is
                                    // non-empty, so the last() calls below cannot throw.
                                    adapterReservationFrame.frame.reservations?.lastOrNull()?.company != null -> {
                                        // Owner names are shown only for non-sensitive products or when the
                                        // signed-in user holds one of the reservations.
                                        if (product?.sensitive == false ||
                                            adapterReservationFrame.frame.reservations?.find {
                                                // The current user's uuid is fetched again for each
                                                // reservation while searching for one they hold.
                                                it.user?.uuid == signedInUserRepository.getCurrentUserUuid()
                                            } != null
                                        ) {
                                            // This keeps the typeface family and sets only the
                                            // italic style, marking an owner name apart from the
                                            // status strings.
                                            statusText.setTypeface(
                                                statusText.typeface,
                                                Typeface.ITALIC,
                                            )

                                            val userName =
                                                adapterReservationFrame.frame.reservations?.last()?.user?.name
                                            val companyName =
                                                adapterReservationFrame.frame.reservations?.last()?.company?.name



                                            // The user name is preferred; the company name is used
                                            // only when the name is null or blank, and if both are
                                            // blank no text is shown.
                                            if (!userName.isNullOrBlank()) {
                                                itemView.context?.getString(
                                                    R.string.additionalInfo_reservation_1_owner,
                                                    userName,
                                                )
                                            } else if (!companyName.isNullOrBlank()) {
                                                itemView.context?.getString(
                                                    R.string.additionalInfo_reservation_1_owner,
                                                    companyName,
                                                )
                                            } else {
                                                null
                                            }
                                        } else {
                                            // When names may not be shown, the generic owner
                                            // string stands in for them as long as any reservation
                                            // exists.
                                            if (!adapterReservationFrame.frame.reservations.isNullOrEmpty())
                                                itemView.context?.getString(
                                                    R.string.additionalInfo_reservation_2_owner,
                                                )
                                            else
                                                null
                                        }
                                    }

                                    else -> {
                                        if (!adapterReservationFrame.frame.reservations.isNullOrEmpty())
                                            itemView.context?.getString(
                                                R.string.additionalInfo_reservation_2_owner,
                                            )
                                        else
                                            null
                                    }
                                }
                            }
                        }
                    }

                    ReservationAssetType.ASSET -> {
                        when {
                            // Shows remaining against total capacity: for count 5 and 2
                            // reservations the text is "3 / 5".
                            !adapterReservationFrame.frame.reservations.isNullOrEmpty() ->
                                itemView.context?.getString(
                                    R.string.additionalInfo_reservation_capacity,
                                    "${
                                        product?.count?.let { count ->
                                            count - (adapterReservationFrame.frame.reservations?.size
                                                ?: 0)
                                        } ?: 0
                                    } / ${product?.count}"
                                )

                            else -> null
                        }
                    }

                    else -> {
                        // Any other product type, or no product at all, leaves the status line
                        // empty.
                        null
                    }
                }
            }

            (adapterReservationFrame.minutes in 0L until hourMillis) -> {
                itemView.context?.getString(
                    R.string.additionalInfo_free_minutes,
                    adapterReservationFrame.minutes
                )
            }

            adapterReservationFrame.minutes == hourMillis -> {
                itemView.context?.getString(R.string.additionalInfo_free_hour)
            }

            // Whole multiples of an hour are shown in hours only; the count is passed as a string,
            // e.g. 180 gives "3".
            adapterReservationFrame.minutes % hourMillis == 0L -> {
                itemView.context?.getString(
                    R.string.additionalInfo_free_hours,
                    (adapterReservationFrame.minutes / hourMillis).toString(),
                )
            }

            else -> {
                // Hours are truncated by integer division and the remainder gives the minutes,
                // e.g. 75 gives 1 and 15.
                itemView.context?.getString(
                    R.string.additionalInfo_free_hours_and_minutes,
                    (adapterReservationFrame.minutes / hourMillis).toInt(),
                    adapterReservationFrame.minutes % hourMillis,
                )
            }
        }
    }

    /**
     * Resolves the theme's selectable item background to a resource id; the third argument follows
     * theme references, so resourceId holds the final drawable.
     */
    private val selectableItemBackground: Int by lazy {
        item.run {
            val outValue = TypedValue()
            context.theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue,
                true,
            )
            outValue.resourceId
        }
    }
}
