// Part of the backend stand-in (see BackendStandIn.kt): the dashboard area's endpoints. Bodies follow
// the app's Json classes: GetDashboardResponseJson {dashboard: DashboardJson {salutation, weather, widgets
// [{name, layout}]}}, GetContentBlockListResponseJson {content_blocks: [ContentBlockJson]},
// GetContentBlockResponseJson {content_block}. Each type's widgets and the content blocks are BackendState's.
package standin.backend

import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json

object DashboardEndpoints {

    fun install(backend: BackendStandIn) = with(backend) {
        // The type's widgets as configured; the sign-in widget only without a session, the pending one only to an unverified user.
        route("GET", "dashboards/{type}") { call ->
            val type = call.pathParams.getValue("type")
            val user = call.user()
            val widgets = call.state.dashboards[type] ?: return@route error(404, "no dashboard $type")
            json(mapOf("dashboard" to mapOf(
                "type" to type,
                "salutation" to (user?.let { "Good day, ${it.name}" } ?: "Good day"),
                "weather" to mapOf("temperature" to 21, "text" to "Sunny", "url" to "https://tower.example/weather"),
                "widgets" to widgets.filter {
                    when (it) { "NOT_SIGNED_USER" -> user == null; "PENDING_USER" -> user != null && user.status != "verified"; else -> true }
                }.map { mapOf("name" to it, "layout" to "HORIZONTAL") }
            )))
        }

        route("GET", "content-blocks") { call ->
            val page = call.query("page")?.toIntOrNull() ?: 1
            json(mapOf("content_blocks" to if (page == 1) call.state.contentBlocks else emptyList()))
        }

        route("GET", "content-blocks/{id}") { call ->
            val id = call.pathParams.getValue("id").toLongOrNull()
            val block = call.state.contentBlocks.firstOrNull { it["id"] == id } ?: return@route error(404, "no content block $id")
            json(mapOf("content_block" to block))
        }
    }
}
