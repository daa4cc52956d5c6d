// Part of the backend stand-in (see BackendStandIn.kt): the profile and report endpoints of
// ProfileApi (com/mitanix/feature_profile/data/ProfileApi.kt) and ReportApi
// (com/mitanix/feature_report/data/ReportApi.kt): the user's edit (name, floor), the elevator
// pre-call switch, the notification switches, the report locations and new reports. An edited name
// and floor are what users/me returns afterwards; reports, the pre-call and the notification
// switches per user are BackendState's. (Photos, for the user or a report, go to BaseEndpoints' POST files.)
package standin.backend

import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json

object ProfileEndpoints {

    data class ReportRecord(val id: Long, val ticketId: Long, val description: String, val photoCount: Int)

    /** A floor of the companies' buildings (BackendState.companies), by id. */
    @Suppress("UNCHECKED_CAST")
    private fun floor(state: BackendState, id: Long) = state.companies.flatMap { it["locations"] as? List<Map<String, Any?>> ?: emptyList() }
        .flatMap { it["sub_locations"] as List<Map<String, Any?>> }.firstOrNull { it["id"] == id }

    private fun BackendState.switchesOf(uuid: String) = notifications.getOrPut(uuid) {
        linkedMapOf("news-mail" to ("Building news by e-mail" to true), "special-offers" to ("Special offers by e-mail" to false))
    }

    fun install(backend: BackendStandIn) = with(backend) {
        val reports = state.reports
        route("PUT", "users/{userId}") { call ->
            val user = call.state.users.firstOrNull { it.id.toString() == call.pathParams["userId"] }
                ?: return@route error(404, "Unknown user")
            @Suppress("UNCHECKED_CAST")
            val edited = call.jsonBody()["user"] as? Map<String, Any?> ?: return@route error(422, "user is required")
            val name = (edited["name"] as? String)?.trim().orEmpty()
            if (name.isEmpty()) return@route error(422, "name is required")
            val floor = (edited["floor_id"] as? Number)?.let { floor(call.state, it.toLong()) ?: return@route error(422, "Unknown floor") }
            user.name = name
            if (floor != null) user.location = floor
            user.surname = (edited["surname"] as? String)?.trim().orEmpty()
            json(mapOf("user" to call.state.userJson(user)))
        }

        route("GET", "users/me/precall-elevators") { call ->
            val user = call.user() ?: return@route error(401, "not signed in")
            json(mapOf("data" to mapOf("precall_elevators" to (call.state.preCall[user.id] ?: false))))
        }
        route("PUT", "users/me/precall-elevators") { call ->
            val user = call.user() ?: return@route error(401, "not signed in")
            call.state.preCall[user.id] = call.jsonBody()["precall_elevators"] == true
            json(emptyMap<String, Any>())
        }

        route("GET", "users/{user}/notifications") { call ->
            val uuid = call.pathParams.getValue("user")
            if (call.state.users.none { it.uuid == uuid }) return@route error(404, "Unknown user")
            json(mapOf("notifications" to call.state.switchesOf(uuid).map { (id, v) -> mapOf("uuid" to id, "enabled" to v.second, "name" to v.first) }))
        }
        route("PUT", "users/{userUuid}/notifications/{notificationUuid}") { call ->
            val uuid = call.pathParams.getValue("userUuid")
            if (call.state.users.none { it.uuid == uuid }) return@route error(404, "Unknown user")
            val switches = call.state.switchesOf(uuid)
            val id = call.pathParams.getValue("notificationUuid")
            val current = switches[id] ?: return@route error(404, "Unknown notification")
            switches[id] = current.first to (call.jsonBody()["enabled"] == true)
            json(emptyMap<String, Any>())
        }

        route("GET", "reports/locations") { call -> json(mapOf("locations" to call.state.reportLocations)) }
        route("POST", "reports") { call ->
            val body = call.jsonBody()
            val description = (body["description"] as? String)?.trim().orEmpty()
            val ticketId = (body["ticketId"] as? Number)?.toLong() ?: return@route error(422, "ticketId is required")
            if (description.isEmpty()) return@route error(422, "description is required")
            val report = ReportRecord((reports.maxOfOrNull { it.id } ?: 0L) + 1, ticketId, description,
                (body["photoCount"] as? Number)?.toInt() ?: 0)
            reports += report
            json(mapOf("report" to mapOf("id" to report.id)))
        }
    }
}
