/*
 * Lists the event screens and gives each one a title string resource, an analytics context and a
 * screen name. Each entry can also supply the query values for an event list request: a filter
 * string, and a start and end date. Only TODAY and THIS_WEEK return dates; the others return null
 * for both.
 */
package com.mitanix.component_event.domain.entity

import com.mitanix.base.device.extension.toIsoDateTime
import org.joda.time.DateTime
import eu.dralania.swp.park125.R.string as EventListTypeNames

enum class EventListType(val typeNameResId: Int?, val analyticsContext: String, val screenName: String) {
    EVENT_ALL(typeNameResId = EventListTypeNames.events_all, analyticsContext = "event", screenName = "Events_AllEvents"),
    TODAY(typeNameResId = EventListTypeNames.events_today, analyticsContext = "event", screenName = "Events_Today"),
    THIS_WEEK(typeNameResId = EventListTypeNames.events_this_week, analyticsContext = "event", screenName = "Events_ThisWeek"),
    MY_COMPANY(typeNameResId = EventListTypeNames.events_my_company, analyticsContext = "event", screenName = "Events_MyCompany"),
    MY_BUILDING(typeNameResId = EventListTypeNames.events_my_building, analyticsContext = "event", screenName = "Events_MyBuilding");

    /**
     * Only MY_COMPANY and MY_BUILDING return a filter value; EVENT_ALL, TODAY and THIS_WEEK return
     * null.
     */
    fun getFilter(): String? {
        return when (this) {
            THIS_WEEK -> null
            TODAY -> null
            MY_COMPANY -> "company"
            MY_BUILDING -> "building"
            else -> null
        }
    }

    /**
     * Public callers pass only TODAY or THIS_WEEK, so the empty-string fallback in the helper is
     * never reached from here.
     */
    fun getDateFrom(): String? {
        return when (this) {
            TODAY -> getFormattedDateStringFrom(this)
            THIS_WEEK -> getFormattedDateStringFrom(this)
            else -> null
        }
    }

    fun getDateTo(): String? {
        return when (this) {
            TODAY -> getFormattedDateStringTo(this)
            THIS_WEEK -> getFormattedDateStringTo(this)
            else -> null
        }
    }

    /**
     * Joda's DateTime.now() uses the default time zone. On a Wednesday, TODAY gives that Wednesday
     * at 00:00:00.000, and THIS_WEEK gives the Monday before it at 00:00.
     */
    private fun getFormattedDateStringFrom(type: EventListType): String {
        val dateTime: DateTime? = when (type) {
            TODAY -> DateTime.now().withMillisOfDay(0)
            // In Joda, day of week 1 is Monday.
            THIS_WEEK -> DateTime.now().withDayOfWeek(1).withMillisOfDay(0)
            else -> null
        }
        return dateTime?.let { it.toIsoDateTime() } ?: ""
    }

    /**
     * On a Wednesday, TODAY ends at 23:59:59 that day and THIS_WEEK ends at 23:59:59 on the Sunday
     * after it, because Joda's day 7 is Sunday. The current milliseconds are kept.
     */
    private fun getFormattedDateStringTo(type: EventListType): String {
        val dateTime = when (type) {
            TODAY -> DateTime.now().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59)
            THIS_WEEK -> DateTime.now().withDayOfWeek(7).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59)
            else -> null
        }
        return dateTime?.let { it.toIsoDateTime() } ?: ""
    }
}
