// Part of the backend stand-in (see BackendStandIn.kt): events (EventApi) and public-transport
// departures (PublicTransportApi). Bodies follow GetEventListResponseJson {paging, events},
// GetEventItemResponseJson {event}, GetPublicTransportsResponseJson {transports}.
package standin.backend

import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat
import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json

object EventEndpoints {

    /** Events from today on, one a day; every third is the signed-in user's company's, every fourth the building's. */
    private fun events(): List<Map<String, Any?>> = (1L..30L).map { id ->
        val from = DateTime.now().withTimeAtStartOfDay().plusDays((id - 1).toInt()).plusHours(18)
        mapOf<String, Any?>(
            "id" to id, "name" to "Event $id", "description" to "Come to **event $id**.",
            "date_from" to from.toString(), "date_to" to from.plusHours(2).toString(),
            "place_name" to "Lobby", "phone" to "+420777000$id", "url" to "https://events.example/$id",
            "source" to if (id % 5 == 0L) "facebook" else "internal",
            "gps" to mapOf("lat" to 50.0755, "lng" to 14.4378),
            "images" to listOf(mapOf("id" to 700 + id, "url" to "https://files.example/event-$id.png")),
            "company" to (id % 3 == 0L), "building" to (id % 4 == 0L)
        )
    }

    fun install(backend: BackendStandIn) = with(backend) {
        val all = events()

        route("GET", "events") { call ->
            val filter = call.query("filter")
            if (filter != null && call.user() == null) return@route error(401, "not signed in")
            val from = call.query("date_from")?.takeIf { it.isNotEmpty() }?.let { DateTime.parse(it) }
            val to = call.query("date_to")?.takeIf { it.isNotEmpty() }?.let { DateTime.parse(it) }
            var list = all.filter { e ->
                val start = DateTime.parse(e["date_from"] as String)
                (filter == null || e[filter] == true) && (from == null || !start.isBefore(from)) && (to == null || !start.isAfter(to))
            }
            if (call.query("order") == "DESC") list = list.reversed()
            val offset = call.query("offset")?.toIntOrNull() ?: 0
            val limit = call.query("limit")?.toIntOrNull() ?: 20
            val page = list.drop(offset).take(limit)
            json(mapOf("paging" to mapOf("is_last" to (offset + page.size >= list.size)), "events" to page))
        }

        route("GET", "events/{id}") { call ->
            val event = all.firstOrNull { it["id"] == call.pathParams["id"]?.toLongOrNull() }
                ?: return@route error(404, "no such event")
            json(mapOf("event" to event))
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
