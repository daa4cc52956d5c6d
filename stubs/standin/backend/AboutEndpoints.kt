// Part of the backend stand-in (see BackendStandIn.kt): the about-the-building endpoints (AboutApi).
// Bodies follow the app's Json classes: GetAboutResponseJson {about}, GetGuidesResponseJson
// {paging, guides}, GetGuideDetailResponseJson {guide}, GetPlacesResponseJson {places},
// GetContactsResponseJson {contacts}, GetDocumentsResponseJson {documents}, GetGalleryResponseJson {galleries}.
package standin.backend

import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json

object AboutEndpoints {

    /** A small real PNG (4x4) as a data URL, which Glide loads without a file server (its id alone tells the images apart). */
    private fun image(id: Long) = mapOf("id" to id, "url" to "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGNwaDgARwzEcQBoUhgBbi01fQAAAABJRU5ErkJggg==")

    val guides = (1L..25L).map { id ->
        mapOf<String, Any?>(
            "id" to id, "name" to "Guide $id", "subtitle" to "How the building works, part $id",
            "text" to "**Guide $id**\n\nWhere to find things.", "type" to "guide", "onboarding" to (id <= 3),
            "cover_image" to image(100 + id),
            "attachments" to listOf(mapOf("id" to 500 + id, "file_name" to "guide-$id.pdf", "rank" to 1,
                "file_id" to mapOf("id" to 600 + id, "url" to "https://files.example/guide-$id.pdf")))
        )
    }

    val categories: List<Map<String, Any?>> = listOf(
        mapOf("id" to 1L, "name" to "Restaurants", "icon" to "restaurant"),
        mapOf("id" to 2L, "name" to "Transport", "icon" to "bus"),
        mapOf("id" to 3L, "name" to "Shops", "icon" to "store")
    )

    val places: List<Map<String, Any?>> = listOf(
        mapOf("id" to 1L, "name" to "Bistro Tower", "icon" to "restaurant", "retailer" to true, "enabled" to true,
            "gps" to mapOf("lat" to 50.0755, "lng" to 14.4378), "phone" to "+420111222333", "url" to "bistro.example",
            "email" to "bistro@example.com", "facebook" to "facebook.example/bistro", "address" to mapOf("street" to "Main", "descnumber" to "12", "city" to "Prague"),
            "places_categories" to listOf(categories[0]), "images" to listOf(image(11))),
        mapOf("id" to 2L, "name" to "Tram stop", "icon" to "tram", "retailer" to false, "enabled" to true,
            "gps" to mapOf("lat" to 50.0760, "lng" to 14.4390), "places_categories" to listOf(categories[1])),
        mapOf("id" to 3L, "name" to "Corner shop", "icon" to "store", "retailer" to true, "enabled" to true,
            "gps" to mapOf("lat" to 50.0749, "lng" to 14.4365), "places_categories" to listOf(categories[2])),
        mapOf("id" to 4L, "name" to "Closed kiosk", "icon" to "store", "enabled" to false,
            "gps" to mapOf("lat" to 50.0, "lng" to 14.0))
    )

    val galleries: List<Map<String, Any?>> = listOf(
        mapOf("id" to 1L, "title" to "Lobby", "type" to "lifeInBuilding", "rank" to 1, "file" to image(21)),
        mapOf("id" to 2L, "title" to "Terrace", "type" to "lifeInBuilding", "rank" to 2, "file" to image(22)),
        mapOf("id" to 3L, "title" to "Plan", "type" to "plans", "rank" to 1, "file" to image(23))
    )

    fun install(backend: BackendStandIn) = with(backend) {
        route("GET", "about") {
            json(mapOf("about" to mapOf(
                "gallery" to listOf(image(1), image(2)),
                "facts" to listOf(mapOf("name" to "Floors", "value" to "24", "unit" to "floors", "icon" to "stairs"),
                    mapOf("name" to "Tenants", "value" to "40", "unit" to "companies", "icon" to "tenant_figure")),
                "about_building" to mapOf("name" to "Park Tower", "address" to "Main 12, Prague",
                    "description" to "A **tower** by the park.", "gallery" to listOf(image(3), image(5))),
                "architect" to mapOf("name" to "A. Architect", "company" to "Studio", "quote" to "Light first.", "image" to image(4))
            )))
        }

        // Pages of guides: offset/limit, onboarding=true keeps the must-read ones.
        route("GET", "guides") { call ->
            val all = if (call.query("onboarding") == "true") guides.filter { it["onboarding"] == true } else guides
            val offset = call.query("offset")?.toIntOrNull() ?: 0
            val limit = call.query("limit")?.toIntOrNull() ?: 20
            val page = all.drop(offset).take(limit)
            json(mapOf("paging" to mapOf("is_last" to (offset + page.size >= all.size)), "guides" to page))
        }

        route("GET", "guides/{id}") { call ->
            val guide = guides.firstOrNull { it["id"] == call.pathParams["id"]?.toLongOrNull() }
                ?: return@route error(404, "no such guide")
            json(mapOf("guide" to guide))
        }

        route("GET", "places") { call ->
            val enabledOnly = call.query("enabled") == "true"
            json(mapOf("places" to places.filter { !enabledOnly || it["enabled"] == true }))
        }

        route("GET", "about_contacts") {
            json(mapOf("contacts" to listOf(mapOf("id" to 1L, "name" to "Reception", "profession" to "Front desk",
                "phone" to "+420100200300", "email" to "reception@example.com", "image" to image(31)))))
        }

        route("GET", "about_documents") {
            json(mapOf("documents" to listOf(mapOf("id" to 1L, "name" to "House rules", "size" to "120 kB",
                "mime" to "application/pdf", "file" to mapOf("id" to 41L, "uuid" to "rules", "url" to "https://files.example/rules.pdf")))))
        }

        route("GET", "about-gallery") { call ->
            val type = call.query("type")
            json(mapOf("galleries" to galleries.filter { type == null || it["type"] == type }))
        }
    }
}
