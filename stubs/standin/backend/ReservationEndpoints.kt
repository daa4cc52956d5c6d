// Part of the backend stand-in (see BackendStandIn.kt): the endpoints of ReservationApi
// (com/mitanix/component_reservation/data/api/ReservationApi.kt) and ElevatorApi. Two bookable
// items; each day offers hourly frames 08:00-18:00 UTC; a booking takes the frames it covers (they
// come back RESERVED with the booking inside), an edit moves it, a delete frees it. Bodies follow
// the app's Json classes: GetReservationProductListResponseJson {paging, reservations_products},
// GetReservationResponseJson {reservations_product}, GetReservationFramesResponseJson
// {reservations_frames}, CreateReservationResponseJson {reservation}; ReservationRequestJson in.
package standin.backend

import standin.backend.BackendStandIn.Companion.json
import standin.backend.BackendStandIn.Companion.noContent
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

object ReservationEndpoints {

    class Booking(val id: Long, val productId: Long, var from: OffsetDateTime, var to: OffsetDateTime, val fields: Any?)

    val bookings = mutableListOf<Booking>()
    /** Elevator calls received: source floor to destination floor. */
    val elevatorCalls = mutableListOf<Pair<Long, Long>>()
    private var nextId = 500L

    val products = listOf(
        mapOf("id" to 1L, "name" to "Meeting room Alpha", "annotation" to "Room for 8 people", "location" to "Floor 2",
            "type" to "PRODUCT", "status" to "open", "count" to 1, "time_from" to "08:00", "time_to" to "18:00",
            "max_reservation_before" to 30, "is_bookable" to true, "images" to emptyList<Any>(),
            "company" to mapOf("id" to 10L, "name" to "Acme Corp")),
        mapOf("id" to 2L, "name" to "Parking spot P1", "annotation" to "Covered spot", "location" to "Garage -1",
            "type" to "ASSET", "status" to "open", "count" to 3, "time_from" to "08:00", "time_to" to "18:00",
            "max_reservation_before" to 14, "is_bookable" to true, "images" to emptyList<Any>(),
            "is_additional_info_required" to true, "additional_info_question" to "Licence plate?",
            "fields" to listOf(
                mapOf("id" to 1, "type" to "TEXT_FIELD", "label" to "Licence plate", "required" to true),
                mapOf("id" to 2, "type" to "NUMBER_FIELD", "label" to "Passengers", "min" to 1, "max" to 4, "required" to false),
                mapOf("id" to 5, "type" to "TEXT_AREA", "label" to "Anything the garage staff should know about your car?", "required" to false),
                mapOf("id" to 3, "type" to "TOGGLE", "label" to "Charging", "required" to false,
                    "fields" to listOf(mapOf("id" to 4, "type" to "LISTBOX", "label" to "Plug",
                        "options" to listOf(mapOf("id" to 1, "label" to "Type 2"), mapOf("id" to 2, "label" to "CCS")))))
            ))
    )

    private val iso = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    private fun fmt(t: OffsetDateTime) = t.withOffsetSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"))
    private fun apiError(http: Int, message: String) = json(mapOf("code" to http, "error" to message, "user_message" to message), http)

    private fun bookingJson(b: Booking, withFrames: Boolean = true): Map<String, Any?> = mapOf(
        "id" to b.id, "date_from" to fmt(b.from), "date_to" to fmt(b.to),
        "reservations_frames" to if (withFrames) framesOf(b.from, b.to, b.productId, nested = false) else emptyList<Any>(),
        "reservations_product" to products.first { it["id"] == b.productId },
        "company" to null, "user" to mapOf("name" to "Test User", "uuid" to "u-1")
    )

    /** Hourly frames in [from, to) of a product, each FREE or RESERVED with its bookings. */
    private fun framesOf(from: OffsetDateTime, to: OffsetDateTime, productId: Long, nested: Boolean = true): List<Map<String, Any?>> {
        val out = mutableListOf<Map<String, Any?>>()
        var t = from
        while (t < to) {
            val end = t.plusHours(1)
            val taken = bookings.filter { it.productId == productId && it.from.isBefore(end) && it.to.isAfter(t) }
            out += mapOf("from" to fmt(t), "to" to fmt(end), "status" to if (taken.isEmpty()) "FREE" else "RESERVED",
                "reservations" to if (nested && taken.isNotEmpty()) taken.map { bookingJson(it, withFrames = false) } else null)
            t = end
        }
        return out
    }

    private fun overlaps(productId: Long, from: OffsetDateTime, to: OffsetDateTime, except: Long?) =
        bookings.any { it.productId == productId && it.id != except && it.from.isBefore(to) && it.to.isAfter(from) }

    private fun page(list: List<Any?>, call: BackendStandIn.Call, key: String): BackendStandIn.MockResponse {
        val offset = call.query("offset")?.toIntOrNull() ?: 0
        val limit = call.query("limit")?.toIntOrNull() ?: list.size
        val slice = list.drop(offset).take(limit)
        return json(mapOf("paging" to mapOf("is_last" to (offset + slice.size >= list.size)), key to slice))
    }

    fun install(backend: BackendStandIn) = with(backend) {
        // A fresh server: the user holds one booking, tomorrow 16:00-17:00 UTC; no elevator calls yet.
        val tomorrow = LocalDate.now(ZoneOffset.UTC).plusDays(1).atTime(16, 0).atOffset(ZoneOffset.UTC)
        bookings.clear(); elevatorCalls.clear(); bookings += Booking(nextId++, 2L, tomorrow, tomorrow.plusHours(1), null)
        route("GET", "reservations/products") { call -> page(products, call, "reservations_products") }
        route("GET", "reservations/products/{productId}") { call ->
            products.firstOrNull { it["id"] == call.pathParams["productId"]?.toLongOrNull() }
                ?.let { json(mapOf("reservations_product" to it)) } ?: apiError(404, "Item not found")
        }
        route("GET", "reservations/products/{productId}/frames") { call ->
            val productId = call.pathParams["productId"]?.toLongOrNull() ?: 0L
            val day = LocalDate.parse(call.query("date") ?: LocalDate.now(ZoneOffset.UTC).toString())
            val start = day.atTime(8, 0).atOffset(ZoneOffset.UTC)
            json(mapOf("reservations_frames" to framesOf(start, start.plusHours(10), productId)))
        }
        route("POST", "reservations") { call ->
            val body = call.jsonBody()
            val productId = (body["product_id"] as? Number)?.toLong() ?: return@route apiError(422, "Item missing")
            val from = runCatching { OffsetDateTime.parse(body["date_from"] as String, iso) }.getOrNull()
            val to = runCatching { OffsetDateTime.parse(body["date_to"] as String, iso) }.getOrNull()
            if (from == null || to == null || !to.isAfter(from)) return@route apiError(422, "Invalid time range")
            if (overlaps(productId, from, to, null)) return@route apiError(409, "This time is already booked")
            val booking = Booking(nextId++, productId, from, to, body["fields"]).also { bookings += it }
            json(mapOf("reservation" to bookingJson(booking)), 201)
        }
        route("PUT", "reservations/{reservationId}") { call ->
            val booking = bookings.firstOrNull { it.id == call.pathParams["reservationId"]?.toLongOrNull() }
                ?: return@route apiError(404, "Reservation not found")
            val body = call.jsonBody()
            val from = runCatching { OffsetDateTime.parse(body["date_from"] as String, iso) }.getOrNull()
            val to = runCatching { OffsetDateTime.parse(body["date_to"] as String, iso) }.getOrNull()
            if (from == null || to == null || !to.isAfter(from)) return@route apiError(422, "Invalid time range")
            if (overlaps(booking.productId, from, to, booking.id)) return@route apiError(409, "This time is already booked")
            booking.from = from
            booking.to = to
            json(mapOf("reservation" to bookingJson(booking)))
        }
        route("GET", "reservations/{reservationId}") { call ->
            bookings.firstOrNull { it.id == call.pathParams["reservationId"]?.toLongOrNull() }
                ?.let { json(mapOf("reservation" to bookingJson(it))) } ?: apiError(404, "Reservation not found")
        }
        route("DELETE", "reservations/{reservationId}") { call ->
            if (bookings.removeIf { it.id == call.pathParams["reservationId"]?.toLongOrNull() }) noContent()
            else apiError(404, "Reservation not found")
        }
        route("GET", "users/me/reservations") { call -> page(bookings.sortedBy { it.from }.map { bookingJson(it) }, call, "reservations") }
        route("POST", "elevators/call-destination") { call ->
            val body = call.jsonBody()
            val source = (body["source_floor"] as? Number)?.toLong()
            val destination = (body["destination_floor"] as? Number)?.toLong()
            if (source == null || destination == null || source == destination) return@route apiError(422, "Choose another floor")
            elevatorCalls += source to destination
            json(emptyMap<String, Any>())
        }
    }
}
