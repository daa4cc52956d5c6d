// Part of the backend stand-in (see BackendStandIn.kt): the access and parking endpoints. Virtual
// cards as the access wrapper (eu.dralania.sharryaccess.data.api.AccessApi) calls them, one per user
// (the caller): an issued card waits for its activation, then is listed and active, a revoked or
// cancelled one is gone; the card widgets' calls (com.mitanix.component_access.data.api.AccessApi);
// license plates, a company's spots and parking reservations (ParkingApi); their state is
// BackendState.access. The card and parking routes act for the signed-in caller (401 without a token); a path or
// user_id naming another user, or another's card or reservation, is not found (404). Bodies follow the
// app's Json classes.
package standin.backend

import java.util.UUID
import java.time.Instant
import java.time.OffsetDateTime
import java.util.Base64
import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json
import standin.backend.BackendStandIn.Companion.noContent

object AccessEndpoints {

    data class Card(val number: String, val userId: Long, var state: String, val createdAt: String = "2026-12-01T10:00:00.000Z")

    data class Plate(val uuid: String, var licensePlate: String, var default: Boolean)

    data class Reservation(val uuid: String, val userUuid: String, val spotUuid: String, val start: String, val end: String, val licensePlate: String,
                           val type: String = "employee_short_term")

    /** The state of one backend: virtual cards and Salto keys per user id, plates per user, spots, reservations. */
    class Access {
        val cards = mutableMapOf<Long, Card>()
        val saltoKeys = mutableMapOf<Long, String>()
        /** When set, the server refuses to activate an issued card (it stays ISSUE_INITIATED). */
        var activationRefused = false
        val revoked = mutableListOf<String>()
        val plastic = mutableListOf<Card>()
        val plates = mutableMapOf<String, MutableList<Plate>>()
        val reservations = mutableListOf<Reservation>()
        /** Black-listed devices ({manufacturer, model, wireless_technology}), listed by [blacklisted]. */
        val blacklisted = mutableListOf<Map<String, String>>()
        /** Parking spots: uuid, number, the company (uuid) whose spot it is. */
        val spots = (1..3).map { Triple("spot-000$it", "P-0$it", "acme") }.toMutableList()
        private var serial = 0
        fun nextNumber(prefix: String) = "$prefix-%04d".format(++serial)
    }

    /** A JustIN key: system records ID_0, ID_1 (IDD 11223344), ID_2 (Kn) and one readable record. */
    const val SALTO_KEY = "C00101" + "C10411223344" + "C210" + "00112233445566778899AABBCCDDEEFF" + "C3050CC502AABB"

    fun of(backend: BackendStandIn): Access = backend.state.access

    private fun BackendStandIn.Call.userByUuid() = state.users.firstOrNull { it.uuid == pathParams["userUuid"] }

    /** The signed-in user when the path's userUuid names them, else null (another user's route is not found). */
    private fun BackendStandIn.Call.pathUser() = signedIn().takeIf { it.uuid == pathParams["userUuid"] }

    /** GET blacklisted-devices (routed in ShellEndpoints): the entries for the device named by filter[name], of filter[wireless_technology]
     *  when one is given; an entry naming a card_provider_uuid or platform applies to that one only. */
    fun blacklisted(call: BackendStandIn.Call) = json(mapOf("data" to call.state.access.blacklisted.filter {
        "${it["manufacturer"]} ${it["model"]}" == call.query("filter[name]") &&
            call.query("filter[wireless_technology]").let { t -> t.isNullOrEmpty() || t == it["wireless_technology"] } &&
            listOf("card_provider_uuid", "platform").all { k -> it[k] == null || it[k] == call.query("filter[$k]") }
    }))

    fun install(backend: BackendStandIn) = with(backend) {
        val access = state.access

        // Virtual cards (the access wrapper).
        route("POST", "card/virtual/issue") { call ->
            val me = call.signedIn()
            val card = Card(access.nextNumber("VC"), me.id, "ISSUE_INITIATED").also { access.cards[me.id] = it }
            // The invitation code is what the SDK loads: Base64 of a JSON array, the user's access levels on this card.
            val levels = me.accessLevels.map { it + mapOf("card_number" to card.number, "user_uuid" to me.uuid) }
            json(mapOf("success" to true, "invitation_code" to Base64.getEncoder().encodeToString(BackendStandIn.json(levels).body!!.toByteArray())))
        }
        route("GET", "card/virtual") { call ->
            json(access.cards[call.signedIn().id]?.let { mapOf("success" to true, "virtual_card_number" to it.number) } ?: mapOf("success" to false))
        }
        route("GET", "card/virtual/active") { call ->
            val card = access.cards[call.signedIn().id]?.takeIf { it.number == call.query("card_number") }
                ?: return@route error(404, "This card is not yours or no longer exists")
            json(
                mapOf(
                    "virtual_card_number" to card.number, "is_card_active" to (card.state == "ISSUED"),
                    "card_state" to card.state, "user_id" to card.userId, "created_at" to card.createdAt
                )
            )
        }
        route("POST", "card/virtual/activate") { call ->
            val card = access.cards[call.signedIn().id]?.takeIf { it.number == call.query("card_number") }
                ?: return@route json(mapOf("success" to false), 404)
            if (access.activationRefused) return@route json(mapOf("success" to false))
            card.state = "ISSUED"
            json(mapOf("success" to true))
        }
        route("POST", "card/virtual/revoke/{userId}") { call ->
            val number = call.jsonBody()["card_number"] as? String
            val userId = call.pathParams["userId"]?.toLongOrNull()?.takeIf { it == call.signedIn().id } ?: return@route error(404, "no such user")
            val card = access.cards[userId]
            if (card != null && number == card.number) {
                access.revoked += card.number
                access.cards.remove(userId)
                access.saltoKeys.remove(userId)
                json(mapOf("success" to true))
            } else json(mapOf("success" to false))
        }
        route("DELETE", "card/virtual") { call ->
            val userId = call.signedIn().id
            if (call.query("user_id").let { it != null && it != "$userId" }) return@route error(404, "no such user")
            if (access.cards[userId]?.number == call.query("card_number")) {
                access.cards.remove(userId)
                json(mapOf("success" to true))
            } else json(mapOf("success" to false))
        }
        route("POST", "card/salto/binary-key") { call ->
            val me = call.signedIn().id
            access.saltoKeys[me] = SALTO_KEY
            access.cards[me] = Card(access.nextNumber("SALTO"), me, "ISSUED")
            json(mapOf("data" to mapOf("binary_key" to SALTO_KEY, "card_number" to access.cards[me]?.number)))
        }
        route("GET", "card/salto/binary-key") { call ->
            val me = call.signedIn().id
            json(mapOf("data" to mapOf("binary_key" to access.saltoKeys[me], "card_number" to access.cards[me]?.number)))
        }

        // The card widgets.
        route("GET", "users/{userUuid}/cards") { call ->
            val user = call.pathUser() ?: return@route error(404, "no such user")
            val virtual = call.query("types[]") == "virtual"
            val states = call.queryAll("states[]")
            val cards = (if (virtual) listOfNotNull(access.cards[user.id]) else access.plastic.filter { it.userId == user.id })
                .filter { states.isEmpty() || it.state.lowercase() in states }
            json(cards.map {
                mapOf(
                    "uuid" to it.number, "card_number" to it.number, "type" to if (virtual) "virtual" else "plastic",
                    "state" to it.state.lowercase(),
                    "provider" to null, "facility_code" to null, "device" to null, "serial_number" to null,
                    "created_at" to it.createdAt
                )
            })
        }
        route("PATCH", "users/{userUuid}/cards/{cardId}/plastic") { call ->
            val me = call.pathUser() ?: return@route error(404, "no such user")
            val card = access.plastic.firstOrNull { it.number == call.pathParams["cardId"] && it.userId == me.id } ?: return@route error(404, "no such card")
            card.state = call.jsonBody()["state"] as? String ?: card.state
            json(mapOf("uuid" to card.number, "card_number" to card.number, "type" to "plastic", "state" to card.state,
                "provider" to null, "facility_code" to null, "device" to null, "serial_number" to null, "created_at" to card.createdAt))
        }
        route("POST", "card-management/users/{userUuid}/cards/virtual/request-access") { call ->
            val user = call.pathUser() ?: return@route error(404, "no such user")
            call.state.virtualCardRequestStatus[user.uuid] = "send"
            // "building" is an object in UserJson (LocationJson); the shared user record writes it as a
            // name, so it is left out here.
            json(mapOf("user" to call.state.userJson(user) + mapOf("building" to null)))
        }
        route("GET", "card-management/companies/{companyUuid}/cards/available") { call ->
            val company = call.pathParams.getValue("companyUuid")
            val assigned = access.cards.values.count { c -> call.state.users.any { it.id == c.userId && it.company?.get("uuid") == company } }
            json(mapOf("data" to mapOf("company_uuid" to company, "assigned_virtual" to assigned,
                "available_virtual" to call.state.virtualCardsPerCompany.getValue(company) - assigned)))
        }
        route("GET", "access/{userUuid}/image") { call ->
            val user = call.userByUuid() ?: return@route error(404, "no such user")
            json(mapOf("data" to mapOf("uuid" to user.uuid, "url" to user.image?.get("url"), "thumbnail_pattern" to null)))
        }

        // License plates of the signed-in user; one is the default.
        fun platesOf(call: BackendStandIn.Call) = access.plates.getOrPut(call.signedIn().uuid) { mutableListOf() }
        fun plateJson(p: Plate) = mapOf("license_plate" to p.licensePlate, "default" to p.default, "uuid" to p.uuid)
        fun setPlate(plates: MutableList<Plate>, plate: Plate, default: Boolean?) {
            if (default == true) plates.forEach { it.default = false }
            plate.default = default == true || plates.none { it.default && it !== plate }
        }
        route("GET", "parking/license-plates") { call -> json(mapOf("license_plates" to platesOf(call).map(::plateJson))) }
        route("POST", "parking/license-plates") { call ->
            val plates = platesOf(call)
            val text = (call.jsonBody()["license_plate"] as? String)?.takeIf { it.isNotBlank() }
                ?: return@route error(422, "Enter a licence plate")
            if (plates.any { it.licensePlate == text }) {
                return@route json(mapOf("code" to 90010, "error" to "license plate exists", "user_message" to "This licence plate is already added"), 422)
            }
            val plate = Plate(UUID.randomUUID().toString(), text, false).also { plates += it }
            setPlate(plates, plate, call.jsonBody()["default"] as? Boolean)
            json(mapOf("created" to true, "license_plate" to plateJson(plate)), 201)
        }
        route("PATCH", "parking/license-plates/{uuid}") { call ->
            val plates = platesOf(call)
            val plate = plates.firstOrNull { it.uuid == call.pathParams["uuid"] } ?: return@route error(404, "no such plate")
            (call.jsonBody()["license_plate"] as? String)?.let { plate.licensePlate = it }
            setPlate(plates, plate, call.jsonBody()["default"] as? Boolean)
            json(mapOf("updated" to true, "license_plate" to plateJson(plate)))
        }
        route("DELETE", "parking/license-plates/{uuid}") { call ->
            val plates = platesOf(call)
            if (!plates.removeAll { it.uuid == call.pathParams["uuid"] }) return@route error(404, "no such plate")
            if (plates.none { it.default }) plates.firstOrNull()?.default = true
            noContent()
        }

        // Spots of a company and reservations of a user.
        // Times are compared as instants: the app sends local offsets (-05:00), a stored reservation may hold Z.
        fun instant(t: String): Instant = OffsetDateTime.parse(t).toInstant()
        fun overlaps(r: Reservation, from: String, to: String) = instant(r.start) < instant(to) && instant(from) < instant(r.end)
        fun current(r: Reservation) = Instant.now().let { instant(r.start) <= it && it < instant(r.end) }
        fun spotJson(spot: Triple<String, String, String>): Map<String, Any?> {
            val now = access.reservations.firstOrNull { it.spotUuid == spot.first && current(it) }
            return mapOf(
                "uuid" to spot.first, "company_uuid" to spot.third, "location_uuid" to "garage", "number" to spot.second,
                "occupied" to (now != null), "is_public" to false, "status" to if (now != null) "reserved" else "free", "label" to spot.second,
                "type" to "employee", "license_plate" to now?.licensePlate
            )
        }
        route("GET", "parking/companies/{companyUuid}/recommendations") { call ->
            val company = call.pathParams.getValue("companyUuid")
            val from = call.query("from") ?: return@route error(422, "from is required")
            val to = call.query("to") ?: return@route error(422, "to is required")
            json(access.spots.filter { s -> s.third == company && access.reservations.none { it.spotUuid == s.first && overlaps(it, from, to) } }
                .map(::spotJson))
        }
        route("GET", "parking/companies/{companyUuid}/spots") { call ->
            val spots = access.spots.filter { it.third == call.pathParams["companyUuid"] }.map { it.first }
            val reserved = access.reservations.filter { current(it) && it.spotUuid in spots }.map { it.spotUuid }.distinct().size
            val count = mapOf(
                "free" to spots.size - reserved, "occupied" to 0, "reserved" to reserved,
                "pool_free" to spots.size - reserved, "total" to spots.size
            )
            json(
                mapOf(
                    "companies" to listOf(
                        mapOf("uuid" to call.pathParams["companyUuid"], "spots_allowed" to mapOf("bookable" to spots.size), "spots_count" to count)
                    ),
                    "spots_count" to count
                )
            )
        }
        fun reservationJson(r: Reservation) = access.spots.firstOrNull { it.first == r.spotUuid }?.let { spot -> mapOf(
            "uuid" to r.uuid, "arrival_uuid" to r.uuid, "company_uuid" to spot.third, "deleted_at" to null,
            "employee_uuid" to r.userUuid, "end" to r.end, "guest_state" to "unknown", "is_visitor" to false,
            "license_plate" to r.licensePlate, "reservation_id" to r.uuid, "reservation_type" to r.type,
            "spot" to spotJson(spot), "spot_number" to spot.second, "spot_uuid" to r.spotUuid,
            "start" to r.start, "user_uuid" to r.userUuid, "visitor_uuid" to null
        ) }
        route("GET", "parking/users/{userUuid}/reservations") { call ->
            val me = call.pathUser() ?: return@route error(404, "no such user")
            val mine = access.reservations.filter { it.userUuid == me.uuid }
            val offset = call.query("offset")?.toIntOrNull() ?: 0
            val limit = call.query("limit")?.toIntOrNull() ?: mine.size
            json(mine.drop(offset).take(limit).mapNotNull(::reservationJson))
        }
        route("POST", "parking/users/{userUuid}/reservations") { call ->
            val me = call.pathUser() ?: return@route error(404, "no such user")
            val userUuid = me.uuid
            val company = me.company?.get("uuid")
            val body = call.jsonBody()
            val spot = body["parking_spot_uuid"] as? String
            val from = body["date_from"] as? String
            val to = body["date_to"] as? String
            if (spot == null || access.spots.none { it.first == spot && it.third == company } || from == null || to == null ||
                runCatching { instant(from) >= instant(to) }.getOrDefault(true)) {
                return@route error(422, "This spot cannot be reserved for you at this time")
            }
            if (access.reservations.any { it.spotUuid == spot && overlaps(it, from, to) }) {
                return@route json(mapOf("code" to 409, "error" to "spot taken", "user_message" to "The spot is taken"), 409)
            }
            val plate = access.plates[userUuid]?.firstOrNull { it.default }?.licensePlate ?: ""
            val r = Reservation(UUID.randomUUID().toString(), userUuid, spot, from, to, plate)
            access.reservations += r
            json(reservationJson(r), 201)
        }
        route("DELETE", "parking/users/{userUuid}/reservations/{id}") { call ->
            val me = call.pathUser() ?: return@route error(404, "no such user")
            if (!access.reservations.removeAll { it.uuid == call.pathParams["id"] && it.userUuid == me.uuid }) {
                return@route error(404, "no such reservation")
            }
            noContent()
        }
        route("POST", "parking/users/{userUuid}/reservations/{id}/release") { call ->
            val me = call.signedIn().uuid
            val r = access.reservations.firstOrNull { it.uuid == call.pathParams["id"] && it.userUuid == me } ?: return@route error(404, "no such reservation")
            val body = reservationJson(r) ?: return@route error(404, "no such spot")
            access.reservations -= r
            json(body)
        }
    }
}
