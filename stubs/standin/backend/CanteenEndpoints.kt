// Part of the backend stand-in (see BackendStandIn.kt): canteens with their menus (CanteenApi).
// Bodies follow GetCanteenListResponseJson {paging, canteens}, GetCanteenDetailResponseJson {canteen},
// GetCanteenLunchMenuResponseJson {lunch_menus}.
package standin.backend

import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json

object CanteenEndpoints {

    private val days = listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday")

    private fun menu(id: Long, name: String, price: Double) =
        mapOf<String, Any?>("id" to id, "name" to name, "price" to price, "annotation" to "Served 11:00-14:00", "files" to emptyList<Any>())

    /** Seven canteens; the even ones have today's menus, the third a permanent menu, the others none. */
    val canteens: List<Map<String, Any?>> = (1L..7L).map { id ->
        val today = org.joda.time.DateTime.now().dayOfWeek - 1
        mapOf<String, Any?>(
            "id" to id, "name" to "Canteen $id", "annotation" to "Fresh food on floor $id.", "location" to "Floor $id",
            "type" to "Restaurant", "is_open" to true, "is_open_label" to "Open",
            "phone_number" to "+42060000000$id", "url" to "canteen$id.example", "email" to "canteen$id@example.com",
            "link_orders" to if (id == 1L) "https://order.example/1" else null,
            "images" to listOf(mapOf("id" to 800 + id, "url" to "https://files.example/canteen-$id.png")),
            "opening_hours" to days.mapIndexed { i, d ->
                mapOf<String, Any?>("day" to d, "from" to "08:00", "to" to "15:00", "opened" to (i < 5), "is_today" to (i == today))
            },
            "today_lunch_menus" to if (id % 2 == 0L) listOf(menu(id * 10 + 1, "Soup of the day", 3.5), menu(id * 10 + 2, "Chicken with rice", 8.9)) else emptyList<Map<String, Any?>>(),
            "permanent_menus" to if (id == 3L) listOf(menu(id * 10 + 3, "Burger", 9.9)) else emptyList<Map<String, Any?>>()
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun hasMenus(c: Map<String, Any?>) =
        (c["today_lunch_menus"] as List<*>).isNotEmpty() || (c["permanent_menus"] as List<*>).isNotEmpty()

    fun install(backend: BackendStandIn) = with(backend) {
        val firstUpload = BaseEndpoints.uploads.size
        /** The canteen with the photos uploaded for its menus since this server started (POST files/, target Carte, BaseEndpoints). */
        fun withPhotos(c: Map<String, Any?>) = c + listOf("today_lunch_menus", "permanent_menus").associateWith { key ->
            (c[key] as List<*>).map { m -> (m as Map<*, *>) + ("files" to synchronized(BaseEndpoints.uploads) { BaseEndpoints.uploads.drop(firstUpload) }
                .filter { it.target == "Carte" && it.targetId == m["id"] }.map { mapOf("id" to it.id, "url" to "https://files.example/${it.fileName}") }) }
        }
        // The list (offset/limit), the dashboard (with_menus=true keeps those with menus) and the widget (limit).
        route("GET", "canteens") { call ->
            val list = if (call.query("with_menus") == "true") canteens.filter { hasMenus(it) } else canteens
            val offset = call.query("offset")?.toIntOrNull() ?: 0
            val limit = call.query("limit")?.toIntOrNull() ?: list.size
            val page = list.drop(offset).take(limit)
            json(mapOf("paging" to mapOf("is_last" to (offset + page.size >= list.size)), "canteens" to page))
        }

        route("GET", "canteens/{id}") { call ->
            val canteen = canteens.firstOrNull { it["id"] == call.pathParams["id"]?.toLongOrNull() }
                ?: return@route error(404, "no such canteen")
            json(mapOf("canteen" to withPhotos(canteen)))
        }

        route("GET", "canteens/{id}/lunch_menus") { call ->
            val canteen = canteens.firstOrNull { it["id"] == call.pathParams["id"]?.toLongOrNull() }
                ?: return@route error(404, "no such canteen")
            val photos = withPhotos(canteen)
            json(mapOf("lunch_menus" to (photos["today_lunch_menus"] as List<*>) + (photos["permanent_menus"] as List<*>)))
        }
    }
}
