// Part of the backend stand-in (see BackendStandIn.kt): the endpoints of InviteApi
// (com/mitanix/component_invite/data/api/InviteApi.kt). Two receptions, the company's all-as-VIPs
// setting (BackendState.allAsVips), and the invitations (BackendState.invitations), each its
// creator's: a created invitation is listed to the signed-in user who created it, titled after its
// guests, an edit changes it and keeps the statuses of the guests it keeps, a resend counts, a
// delete deletes; another user's invitation is not found. Bodies follow the app's Json classes:
// GetReceptionsResponseJson {receptions}, GetCompanySettingsAllAsVipsResponseJson {company_setting},
// GetMyInvitationListResponseJson {paging, invitations}; CreateInviteRequestJson in.
package standin.backend

import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json
import standin.backend.BackendStandIn.Companion.noContent

object InviteEndpoints {

    /** An invitation from a request body; a guest already invited (same e-mail, in [before]) keeps its id and status. */
    fun invitationOf(id: Long, body: Map<String, Any?>, before: List<*> = emptyList<Any>()): MutableMap<String, Any?> {
        val guests = (body["guests"] as? List<*>).orEmpty().mapIndexed { i, g ->
            val old = before.firstOrNull { (it as Map<*, *>)["email"] == (g as Map<*, *>)["email"] } as Map<*, *>?
            (g as Map<*, *>).toMutableMap().apply { put("id", old?.get("id") ?: "g-$id-$i"); put("status", old?.get("status") ?: "SCHEDULED") }
        }
        val first = guests.firstOrNull()?.let { "${it["name"] ?: ""} ${it["surname"] ?: ""}".trim().ifEmpty { it["email"] } }
        return mutableMapOf("id" to id, "name" to body["name"],
            "title_generated" to "Visit of $first" + if (guests.size > 1) " +${guests.size - 1}" else "",
            "description" to body["description"], "additional_info_invite" to body["additional_info_invite"],
            "date_from" to body["date_from"], "date_to" to body["date_to"], "guests" to guests,
            "reception_uuid" to body["reception_uuid"], "allow_parking" to body["allow_parking"])
    }

    private fun BackendState.invalid(body: Map<String, Any?>): String? = when {
        (body["guests"] as? List<*>).isNullOrEmpty() -> "Add at least one guest"
        body["date_from"] == null || body["date_to"] == null -> "Choose a time"
        body["reception_uuid"] != null && receptions.none { it["uuid"] == body["reception_uuid"] } -> "Unknown reception"
        else -> null
    }

    /** Whether the signed-in caller created [invitation] (one that names no user is the first user's). */
    private fun BackendStandIn.Call.owns(invitation: Map<String, Any?>) = user()?.id == (invitation["user_id"] ?: state.users.first().id)

    fun install(backend: BackendStandIn) = with(backend) {
        val invitations = state.invitations
        route("GET", "invitations/receptions") { call -> json(mapOf("receptions" to call.state.receptions)) }
        route("GET", "companies/{companyUuid}/settings/all-as-vips") { call ->
            val vips = call.pathParams["companyUuid"] in call.state.allAsVips
            json(mapOf("company_setting" to mapOf("module" to "invitations", "key" to "all_as_vips", "value" to vips)))
        }
        route("GET", "users/me/invitations") { call ->
            val mine = invitations.filter { call.owns(it) }
            val offset = call.query("offset")?.toIntOrNull() ?: 0
            val limit = call.query("limit")?.toIntOrNull() ?: mine.size
            val slice = mine.sortedBy { it["date_from"] as String }.drop(offset).take(limit)
            json(mapOf("paging" to mapOf("is_last" to (offset + slice.size >= mine.size)), "invitations" to slice))
        }
        route("POST", "invitations") { call ->
            val body = call.jsonBody()
            val me = call.user() ?: return@route error(401, "Sign in first")
            call.state.invalid(body)?.let { return@route error(422, it) }
            invitations += invitationOf(call.state.nextInvitationId++, body).apply { put("user_id", me.id) }
            noContent()
        }
        route("PUT", "invitations/{invitationId}") { call ->
            val id = call.pathParams["invitationId"]?.toLongOrNull()
            val index = invitations.indexOfFirst { it["id"] == id && call.owns(it) }
            if (id == null || index < 0) return@route error(404, "Invitation not found")
            val body = call.jsonBody()
            call.state.invalid(body)?.let { return@route error(422, it) }
            invitations[index] = invitationOf(id, body, invitations[index]["guests"] as? List<*> ?: emptyList<Any>())
                .apply { invitations[index]["user_id"]?.let { put("user_id", it) } }
            noContent()
        }
        route("POST", "invitations/{invitationId}/resend") { call ->
            val id = call.pathParams["invitationId"]?.toLongOrNull()
            if (id == null || invitations.none { it["id"] == id && call.owns(it) }) return@route error(404, "Invitation not found")
            state.invitationsResent[id] = (state.invitationsResent[id] ?: 0) + 1
            noContent()
        }
        route("DELETE", "invitations/{invitationId}") { call ->
            val id = call.pathParams["invitationId"]?.toLongOrNull()
            if (invitations.removeIf { it["id"] == id && call.owns(it) }) noContent() else error(404, "Invitation not found")
        }
    }
}
