// Part of the backend stand-in (see BackendStandIn.kt): the endpoints of ReservationApi
// (com/mitanix/component_reservation/data/api/ReservationApi.kt) and ElevatorApi. Two bookable
// items; each day offers hourly frames 08:00-18:00 UTC; a booking takes the frames it covers (they
// come back with the bookings inside, RESERVED once they hold the product's count), an edit moves it, a delete frees it;
// a booking is read, moved or deleted only by its own user (another's is not found). The bookings and
// elevator calls are BackendState's; dashboard=true lists only the products the dashboard shows;
// users/me/reservations lists the caller's own bookings, each product with its next free frame
// (next_available_frame); a booking names its user and the user's company. Bodies follow the app's Json classes: GetReservationProductListResponseJson
// {paging, reservations_products}, GetReservationResponseJson {reservations_product},
// GetReservationFramesResponseJson {reservations_frames}, CreateReservationResponseJson
// {reservation}; ReservationRequestJson in.
package standin.backend

import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json
import standin.backend.BackendStandIn.Companion.noContent
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

object ReservationEndpoints {

    /** A booking, by default of the stand-in's first user. */
    class Booking(val id: Long, val productId: Long, var from: OffsetDateTime, var to: OffsetDateTime, val fields: Any?, val userId: Long = 1L)

    private val iso = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    private fun fmt(t: OffsetDateTime) = t.withOffsetSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"))

    private fun BackendState.bookingJson(b: Booking, withFrames: Boolean = true): Map<String, Any?> = users.firstOrNull { it.id == b.userId }.let { user -> mapOf(
        "id" to b.id, "date_from" to fmt(b.from), "date_to" to fmt(b.to),
        "reservations_frames" to if (withFrames) framesOf(b.from, b.to, b.productId, nested = false) else emptyList<Any>(),
        "reservations_product" to productJson(products.first { it["id"] == b.productId }),
        "company" to user?.company?.let { mapOf("name" to it["name"], "uuid" to it["uuid"]) },
        "user" to user?.let { mapOf("name" to "${it.name} ${it.surname}".trim(), "uuid" to it.uuid) }
    ) }

    /** The product with its next free hourly frame (08:00-18:00 UTC) from now on, within its booking horizon. */
    private fun BackendState.productJson(p: Map<String, Any?>): Map<String, Any?> {
        val now = OffsetDateTime.now(ZoneOffset.UTC)
        val next = (0L..((p["max_reservation_before"] as? Number)?.toLong() ?: 0L)).asSequence().flatMap { d ->
            val day = now.toLocalDate().plusDays(d).atTime(8, 0).atOffset(ZoneOffset.UTC)
            framesOf(day, day.plusHours(10), p["id"] as Long, nested = false).asSequence()
        }.firstOrNull { it["status"] == "FREE" && OffsetDateTime.parse(it["from"] as String) > now }
        return p + ("next_available_frame" to next)
    }

    /** Hourly frames in [from, to) of a product, each FREE or RESERVED with its bookings. */
    private fun BackendState.framesOf(from: OffsetDateTime, to: OffsetDateTime, productId: Long, nested: Boolean = true): List<Map<String, Any?>> {
        val out = mutableListOf<Map<String, Any?>>()
        var t = from
        while (t < to) {
            val end = t.plusHours(1)
            val taken = bookings.filter { it.productId == productId && it.from.isBefore(end) && it.to.isAfter(t) }
            out += mapOf("from" to fmt(t), "to" to fmt(end), "status" to if (taken.size < capacity(productId)) "FREE" else "RESERVED",
                "reservations" to if (nested && taken.isNotEmpty()) taken.map { bookingJson(it, withFrames = false) } else null)
            t = end
        }
        return out
    }

    /** How many bookings of a product may overlap (its count). */
    private fun BackendState.capacity(productId: Long) = (products.firstOrNull { it["id"] == productId }?.get("count") as? Number)?.toInt() ?: 1

    /** True when some instant of [from, to) is already covered by as many bookings as the product's count. */
    private fun BackendState.full(productId: Long, from: OffsetDateTime, to: OffsetDateTime, except: Long?): Boolean {
        val others = bookings.filter { it.productId == productId && it.id != except && it.from.isBefore(to) && it.to.isAfter(from) }
        val count = capacity(productId)
        return others.map { maxOf(it.from, from) }.any { t -> others.count { !it.from.isAfter(t) && it.to.isAfter(t) } >= count }
    }

    private fun page(list: List<Any?>, call: BackendStandIn.Call, key: String): BackendStandIn.MockResponse {
        val offset = call.query("offset")?.toIntOrNull() ?: 0
        val limit = call.query("limit")?.toIntOrNull() ?: list.size
        val slice = list.drop(offset).take(limit)
        return json(mapOf("paging" to mapOf("is_last" to (offset + slice.size >= list.size)), key to slice))
    }

    fun install(backend: BackendStandIn) = with(backend) {
        val bookings = state.bookings
        route("GET", "reservations/products") { call ->
            val dashboardOnly = call.query("dashboard") == "true"
            page(state.products.filter { !dashboardOnly || it["dashboard"] == true }.map { state.productJson(it) }, call, "reservations_products")
        }
        route("GET", "reservations/products/{productId}") { call ->
            state.products.firstOrNull { it["id"] == call.pathParams["productId"]?.toLongOrNull() }
                ?.let { json(mapOf("reservations_product" to state.productJson(it))) } ?: error(404, "Item not found")
        }
        route("GET", "reservations/products/{productId}/frames") { call ->
            val productId = call.pathParams["productId"]?.toLongOrNull() ?: 0L
            val day = LocalDate.parse(call.query("date") ?: LocalDate.now(ZoneOffset.UTC).toString())
            val start = day.atTime(8, 0).atOffset(ZoneOffset.UTC)
            json(mapOf("reservations_frames" to state.framesOf(start, start.plusHours(10), productId)))
        }
        route("POST", "reservations") { call ->
            val body = call.jsonBody()
            val productId = (body["product_id"] as? Number)?.toLong() ?: return@route error(422, "Item missing")
            val from = runCatching { OffsetDateTime.parse(body["date_from"] as String, iso) }.getOrNull()
            val to = runCatching { OffsetDateTime.parse(body["date_to"] as String, iso) }.getOrNull()
            if (from == null || to == null || !to.isAfter(from)) return@route error(422, "Invalid time range")
            if (state.full(productId, from, to, null)) return@route error(409, "This time is already booked")
            val booking = Booking(state.nextBookingId++, productId, from, to, body["fields"], call.signedIn().id).also { bookings += it }
            json(mapOf("reservation" to state.bookingJson(booking)), 201)
        }
        fun mine(call: BackendStandIn.Call) = call.signedIn().id.let { me ->
            bookings.firstOrNull { it.id == call.pathParams["reservationId"]?.toLongOrNull() && it.userId == me }
        }
        route("PUT", "reservations/{reservationId}") { call ->
            val booking = mine(call)
                ?: return@route error(404, "Reservation not found")
            val body = call.jsonBody()
            val from = runCatching { OffsetDateTime.parse(body["date_from"] as String, iso) }.getOrNull()
            val to = runCatching { OffsetDateTime.parse(body["date_to"] as String, iso) }.getOrNull()
            if (from == null || to == null || !to.isAfter(from)) return@route error(422, "Invalid time range")
            if (state.full(booking.productId, from, to, booking.id)) return@route error(409, "This time is already booked")
            booking.from = from
            booking.to = to
            json(mapOf("reservation" to state.bookingJson(booking)))
        }
        route("GET", "reservations/{reservationId}") { call ->
            mine(call)?.let { json(mapOf("reservation" to state.bookingJson(it))) } ?: error(404, "Reservation not found")
        }
        route("DELETE", "reservations/{reservationId}") { call ->
            if (mine(call)?.let { bookings.remove(it) } == true) noContent()
            else error(404, "Reservation not found")
        }
        route("GET", "users/me/reservations") { call ->
            val me = call.signedIn()
            page(bookings.filter { it.userId == me.id }.sortedBy { it.from }.map { state.bookingJson(it) }, call, "reservations")
        }
        route("POST", "elevators/call-destination") { call ->
            val body = call.jsonBody()
            val source = (body["source_floor"] as? Number)?.toLong()
            val destination = (body["destination_floor"] as? Number)?.toLong()
            if (source == null || destination == null || source == destination) return@route error(422, "Choose another floor")
            state.elevatorCalls += source to destination
            json(emptyMap<String, Any>())
        }
    }
}
