// Part of the backend stand-in (see BackendStandIn.kt): events (EventApi) and public-transport
// departures (PublicTransportApi). The events are BackendState.events; each is answered with its
// date_humanized, from its start. Bodies follow GetEventListResponseJson {paging, events},
// GetEventItemResponseJson {event}, GetPublicTransportsResponseJson {transports}.
package standin.backend

import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.format.ISODateTimeFormat
import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json

object EventEndpoints {

    fun install(backend: BackendStandIn) = with(backend) {
        /** The event as answered: its start in words ("Today, 18:00", "Tomorrow, 18:00", "Fri 18 Dec, 18:00"). */
        fun eventJson(e: Map<String, Any?>): Map<String, Any?> {
            val from = DateTime.parse(e["date_from"] as String).withZone(DateTimeZone.getDefault())
            val day = when (Days.daysBetween(LocalDate.now(), from.toLocalDate()).days) {
                0 -> "Today"; 1 -> "Tomorrow"; else -> from.toString("EEE d MMM", Locale.US)
            }
            return e + ("date_humanized" to "$day, ${from.toString("HH:mm")}")
        }

        route("GET", "events") { call ->
            val filter = call.query("filter")
            if (filter != null && call.user() == null) return@route error(401, "not signed in")
            val from = call.query("date_from")?.takeIf { it.isNotEmpty() }?.let { DateTime.parse(it) }
            val to = call.query("date_to")?.takeIf { it.isNotEmpty() }?.let { DateTime.parse(it) }
            var list = call.state.events.sortedBy { DateTime.parse(it["date_from"] as String) }.filter { e ->
                val start = DateTime.parse(e["date_from"] as String)
                (filter == null || e[filter] == true) && (from == null || !start.isBefore(from)) && (to == null || !start.isAfter(to))
            }
            if (call.query("order") == "DESC") list = list.reversed()
            val offset = call.query("offset")?.toIntOrNull() ?: 0
            val limit = call.query("limit")?.toIntOrNull() ?: 20
            val page = list.drop(offset).take(limit)
            json(mapOf("paging" to mapOf("is_last" to (offset + page.size >= list.size)), "events" to page.map(::eventJson)))
        }

        route("GET", "events/{id}") { call ->
            val event = call.state.events.firstOrNull { it["id"] == call.pathParams["id"]?.toLongOrNull() }
                ?: return@route error(404, "no such event")
            json(mapOf("event" to eventJson(event)))
        }

        // The next departures, every few minutes from now, up to limit.
        route("GET", "public_transports") { call ->
            val limit = call.query("limit")?.toIntOrNull() ?: 50
            val now = DateTime.now().withMillisOfSecond(0)
            val lines = listOf(Triple("22", "tram", "#D32F2F"), Triple("135", "bus", "#1976D2"), Triple("C", "subway", "#388E3C"))
            json(mapOf("transports" to (1L..12L).map { id ->
                val (line, type, color) = lines[(id % 3).toInt()]
                mapOf<String, Any?>("id" to id, "line_name" to line, "type" to type, "background_color" to color, "text_color" to "#FFFFFF",
                    "departure_station" to "Park Tower", "next_station" to "Square", "destination_station" to "Terminal $line",
                    "departure_time" to ISODateTimeFormat.dateTimeNoMillis().print(now.plusMinutes((id * 4).toInt())))
            }.take(limit)))
        }
    }
}
