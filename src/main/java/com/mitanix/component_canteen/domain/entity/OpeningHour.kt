/*
 * Holds one day's opening interval and turns it into display text: a day-name string resource and
 * a time range. describe prefers ISO timestamps, falls back to the plain from and to strings, then
 * to an opened or closed label.
 */
package com.mitanix.component_canteen.domain.entity

import android.content.Context

import com.mitanix.base.device.extension.formatShortTime
import com.mitanix.base.device.extension.parseIsoDateTime
import com.mitanix.base.device.extension.toBuildingTimezone

import java.io.Serializable

import eu.dralania.swp.park125.R.string as WeekDayConstants

data class OpeningHour(
    private val id: Long?,
    private val day: String?,
    private val from: String?,
    private val to: String?,
    private val fromIso: String?,
    private val toIso: String?,
    private val opened: Boolean?,
    private val isToday: Boolean?
) : Serializable {

    /**
     * Public read access to the private raw times.
     */
    val fromValue get() = from
    val toValue get() = to

    fun isToday() = isToday ?: false

    // String resource with the name of the day, or null for an unknown day
    val dayIndex: Int? get() = when (day) {
        "monday" -> WeekDayConstants.monday
        "tuesday" -> WeekDayConstants.tuesday
        "wednesday" -> WeekDayConstants.wednesday
        "thursday" -> WeekDayConstants.thursday
        "friday" -> WeekDayConstants.friday
        "saturday" -> WeekDayConstants.saturday
        "sunday" -> WeekDayConstants.sunday
        else -> null
    }


    /**
     * Both ISO values must be present, else the plain strings are tried; with from "08:00", to
     * "14:00" and no ISO values the result is "08:00 - 14:00".
     */
    fun describe(context: Context): String = if (fromIso != null && toIso != null) {
        val startIso = fromIso
        val endIso = toIso
        // Start and end each pass through parsing, a building-timezone shift and short-time
        // formatting.
        val startTime = parseIsoDateTime(startIso)
        val startTimeBuilding = startTime.toBuildingTimezone()
        val start = startTimeBuilding.formatShortTime()
        val endTime = parseIsoDateTime(endIso)
        val endTimeBuilding = endTime.toBuildingTimezone()
        val end = endTimeBuilding.formatShortTime()
        "$start - $end"
    } else if (from != null && to != null) "$from - $to" else if (opened == true) context.getString(
        WeekDayConstants.opened
    ) else context.getString(WeekDayConstants.closed)
}
