// Part of the backend stand-in (see BackendStandIn.kt): canteens with their menus (CanteenApi), BackendState.canteens.
// Bodies follow GetCanteenListResponseJson {paging, canteens}, GetCanteenDetailResponseJson {canteen},
// GetCanteenLunchMenuResponseJson {lunch_menus}.
package standin.backend

import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json

object CanteenEndpoints {

    @Suppress("UNCHECKED_CAST")
    private fun hasMenus(c: Map<String, Any?>) =
        (c["today_lunch_menus"] as List<*>).isNotEmpty() || (c["permanent_menus"] as List<*>).isNotEmpty()

    fun install(backend: BackendStandIn) = with(backend) {
        /** The canteen with the photos uploaded for its menus (POST files/, target Carte, BaseEndpoints). */
        fun withPhotos(c: Map<String, Any?>) = c + listOf("today_lunch_menus", "permanent_menus").associateWith { key ->
            (c[key] as List<*>).map { m -> (m as Map<*, *>) + ("files" to synchronized(state.uploads) { state.uploads.toList() }
                .filter { it.target == "Carte" && it.targetId == m["id"] }.map { mapOf("id" to it.id, "url" to "https://files.example/${it.fileName}") }) }
        }
        // The list (offset/limit), the dashboard (with_menus=true keeps those with menus) and the widget (limit).
        route("GET", "canteens") { call ->
            val list = call.state.canteens.filter { call.query("with_menus") != "true" || hasMenus(it) }
            val offset = call.query("offset")?.toIntOrNull() ?: 0
            val limit = call.query("limit")?.toIntOrNull() ?: list.size
            val page = list.drop(offset).take(limit)
            json(mapOf("paging" to mapOf("is_last" to (offset + page.size >= list.size)), "canteens" to page))
        }

        route("GET", "canteens/{id}") { call ->
            val canteen = call.state.canteens.firstOrNull { it["id"] == call.pathParams["id"]?.toLongOrNull() }
                ?: return@route error(404, "no such canteen")
            json(mapOf("canteen" to withPhotos(canteen)))
        }

        route("GET", "canteens/{id}/lunch_menus") { call ->
            val canteen = call.state.canteens.firstOrNull { it["id"] == call.pathParams["id"]?.toLongOrNull() }
                ?: return@route error(404, "no such canteen")
            val photos = withPhotos(canteen)
            json(mapOf("lunch_menus" to (photos["today_lunch_menus"] as List<*>) + (photos["permanent_menus"] as List<*>)))
        }
    }
}
