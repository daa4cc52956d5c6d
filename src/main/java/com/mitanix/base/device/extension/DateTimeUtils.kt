package com.mitanix.base.device.extension

import com.mitanix.base.domain.BuildingConfig
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Duration
import org.joda.time.Interval
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat

/**
 * Resolved on each read, so BuildingConfig must be set by then; an unknown zone ID throws.
 */
val buildingTimezone: DateTimeZone get() = DateTimeZone.forID(BuildingConfig.timezone)

fun Interval.formatInterval(): String {
  val startDate = start?.formatLongDate()
  val endDate = end?.formatLongDate()
  val startTime = start?.formatShortTime()
  val endTime = end?.formatShortTime()

  // With no end, only the start date and time are printed.
  return endTime?.let {
    when {
      spansMultipleDays() -> "$startDate, $startTime - $endDate, $endTime"
      else -> "$startDate, $startTime - $endTime"
    }
  } ?: "$startDate, $startTime"
}


fun DateTime.roundToQuarterHour(): DateTime {
  // Round the time elapsed since the hour up to the next quarter hour (a start made of now plus
  // 15 minutes stays at least 15 minutes away)
  val hour = hourOfDay().roundFloorCopy()
  // Example: 45 minutes elapsed stays 45; 46 minutes gives 3.07, rounded up to 4, so 60, which moves
  // into the next hour.
  val roundedMinutes = ceil(Duration(hour, this).millis / 60000.0 / 15).toInt() * 15
  return hour.plusMinutes(roundedMinutes)
}

/**
 * Example: 52 gives 45, 53 gives 60 and then 0; the extra hour is not carried.
 */
fun roundMinutesTo15(minutes: Int): Int {
  val remainder = minutes % 15
  val roundedUp = remainder >= 8
  val roundedMinutes = if (roundedUp) minutes + (15 - remainder) else minutes - remainder
  return roundedMinutes % 60 // Ensure the result is within the range [0, 60)
}


fun DateTime.toIsoDateTime(): String = ISODateTimeFormat.dateTimeNoMillis().print(this)
/**
 * Input must carry an offset and no millis, or parsing throws.
 */
fun parseIsoDateTime(dateTimeString: String): DateTime = ISODateTimeFormat.dateTimeNoMillis().parseDateTime(dateTimeString)

fun DateTime.formatMediumDate(): String = DateTimeFormat.mediumDate().print(this)

fun DateTime.formatIsoDate(): String = toString("yyyy-MM-dd")
fun DateTime.formatLongDate(): String = DateTimeFormat.longDate().print(this)

fun DateTime.formatLongDateTime(): String = "${this.formatLongDate()} ${this.formatShortTime()}"

fun DateTime.formatShortTime(): String = DateTimeFormat.shortTime().print(this)
fun LocalTime.formatLocalShortTime(): String = DateTimeFormat.shortTime().print(this)

fun DateTime.isSameDay(dateTimeTo: DateTime): Boolean {
  return this.toLocalDate().isEqual(dateTimeTo.toLocalDate())
}

fun Interval.spansMultipleDays(): Boolean {
  // Each end is converted to a date in its own zone.
  return end?.toLocalDate()?.isEqual(start?.toLocalDate()) == false
}

fun DateTime.isNow() = minuteOfDay().roundFloorCopy().isEqual(DateTime.now().minuteOfDay().roundFloorCopy())
fun DateTime.isToday() = toLocalDate() == LocalDate()
fun DateTime.isTomorrow() = toLocalDate() == LocalDate().plusDays(1)
/**
 * Only raw offsets are compared, so daylight saving differences are ignored.
 */
fun isSameOffsetAsDevice() = buildingTimezone.toTimeZone().rawOffset == TimeZone.getDefault().rawOffset
fun DateTime.isYesterday() = toLocalDate() == LocalDate().minusDays(1)
fun DateTime.toBuildingTimezone(): DateTime = withZone(buildingTimezone)

fun minutesToMillis(minutes: Int): Long = TimeUnit.MINUTES.toMillis(minutes.toLong())

/** This many hours, in milliseconds. */
fun Int.toHours(): Long = TimeUnit.HOURS.toMillis(toLong())
