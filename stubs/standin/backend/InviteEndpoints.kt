// Part of the backend stand-in (see BackendStandIn.kt): the endpoints of InviteApi
// (com/mitanix/component_invite/data/api/InviteApi.kt). Two receptions, the company's all-as-VIPs
// setting, and the user's invitations in memory: a created invitation is listed, an edit changes
// it, a resend counts, a delete deletes. Bodies follow the app's Json classes:
// GetReceptionsResponseJson {receptions}, GetCompanySettingsAllAsVipsResponseJson {company_setting},
// GetMyInvitationListResponseJson {paging, invitations}; CreateInviteRequestJson in.
package standin.backend

import standin.backend.BackendStandIn.Companion.json
import standin.backend.BackendStandIn.Companion.noContent

object InviteEndpoints {

    val invitations = mutableListOf<MutableMap<String, Any?>>()
    /** Invitation id to the number of times it was sent again. */
    val resent = mutableMapOf<Long, Int>()
    private var nextId = 900L

    val receptions = listOf(
        mapOf("uuid" to "rec-main", "name" to "Main reception", "is_default" to true),
        mapOf("uuid" to "rec-garage", "name" to "Garage reception", "is_default" to false)
    )

    private fun apiError(http: Int, message: String) = json(mapOf("code" to http, "error" to message, "user_message" to message), http)

    private fun invitationOf(id: Long, body: Map<String, Any?>): MutableMap<String, Any?> = mutableMapOf(
        "id" to id, "name" to null, "title_generated" to "Visit", "description" to null, "additional_info_invite" to null,
        "date_from" to body["date_from"], "date_to" to body["date_to"],
        "guests" to (body["guests"] as? List<*>)?.mapIndexed { i, g ->
            (g as Map<*, *>).toMutableMap().apply { put("id", "g-$id-$i"); put("status", "SCHEDULED") }
        },
        "reception_uuid" to body["reception_uuid"], "allow_parking" to body["allow_parking"]
    )

    private fun invalid(body: Map<String, Any?>): String? = when {
        (body["guests"] as? List<*>).isNullOrEmpty() -> "Add at least one guest"
        body["date_from"] == null || body["date_to"] == null -> "Choose a time"
        body["reception_uuid"] != null && receptions.none { it["uuid"] == body["reception_uuid"] } -> "Unknown reception"
        else -> null
    }

    fun install(backend: BackendStandIn) = with(backend) {
        // A fresh server: the user has invited one guest for tomorrow 09:00-10:00 UTC.
        val tomorrow = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(1)
        invitations.clear(); resent.clear()
        invitations += invitationOf(nextId++, mapOf("date_from" to "${tomorrow}T09:00:00Z", "date_to" to "${tomorrow}T10:00:00Z", "reception_uuid" to "rec-main", "allow_parking" to false,
            "guests" to listOf(mapOf("name" to "Ada", "surname" to "Lovelace", "email" to "ada@example.org"))))
        route("GET", "invitations/receptions") { json(mapOf("receptions" to receptions)) }
        route("GET", "companies/{companyUuid}/settings/all-as-vips") {
            json(mapOf("company_setting" to mapOf("module" to "invitations", "key" to "all_as_vips", "value" to false)))
        }
        route("GET", "users/me/invitations") { call ->
            val offset = call.query("offset")?.toIntOrNull() ?: 0
            val limit = call.query("limit")?.toIntOrNull() ?: invitations.size
            val slice = invitations.sortedBy { it["date_from"] as String }.drop(offset).take(limit)
            json(mapOf("paging" to mapOf("is_last" to (offset + slice.size >= invitations.size)), "invitations" to slice))
        }
        route("POST", "invitations") { call ->
            val body = call.jsonBody()
            invalid(body)?.let { return@route apiError(422, it) }
            invitations += invitationOf(nextId++, body)
            noContent()
        }
        route("PUT", "invitations/{invitationId}") { call ->
            val id = call.pathParams["invitationId"]?.toLongOrNull()
            val index = invitations.indexOfFirst { it["id"] == id }
            if (id == null || index < 0) return@route apiError(404, "Invitation not found")
            val body = call.jsonBody()
            invalid(body)?.let { return@route apiError(422, it) }
            invitations[index] = invitationOf(id, body)
            noContent()
        }
        route("POST", "invitations/{invitationId}/resend") { call ->
            val id = call.pathParams["invitationId"]?.toLongOrNull()
            if (id == null || invitations.none { it["id"] == id }) return@route apiError(404, "Invitation not found")
            resent[id] = (resent[id] ?: 0) + 1
            noContent()
        }
        route("DELETE", "invitations/{invitationId}") { call ->
            val id = call.pathParams["invitationId"]?.toLongOrNull()
            if (invitations.removeIf { it["id"] == id }) noContent() else apiError(404, "Invitation not found")
        }
    }
}
