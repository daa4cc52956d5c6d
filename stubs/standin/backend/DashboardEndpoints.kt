// Part of the backend stand-in (see BackendStandIn.kt): the dashboard area's endpoints. Bodies follow
// the app's Json classes: GetDashboardResponseJson {dashboard: DashboardJson {salutation, weather, widgets
// [{name, layout}]}}, GetContentBlockListResponseJson {content_blocks: [ContentBlockJson]},
// GetContentBlockResponseJson {content_block}. Installed before ShellEndpoints, so its dashboards route answers.
package standin.backend

import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json

object DashboardEndpoints {

    /** Every widget kind the app knows (WidgetTypeJson), in the order a definition lists them. */
    val widgetNames = listOf(
        "ACCESS", "LICENSE_PLATE", "TRANSPORTS", "ONBOARDING", "ABOUT_GUIDES", "ELEVATORS", "GALLERY", "PROFILE",
        "NOT_SIGNED_USER", "PENDING_USER", "AMENITIES_EMPTY", "MESSAGE", "CONTENT_BLOCK", "LUNCHMENU", "POLLS",
        "COMMUNITY", "FORUM", "NEWS", "MARKET", "SPECIAL_OFFERS", "EVENTS", "RESERVATIONS_ACTIVE",
        "RESERVATION_PRODUCTS", "COMPANIES", "METRICS", "ABOUT_CONTACTS", "ABOUT_APP", "ABOUT_DOCUMENTS", "WHAT_NOW",
        "RESTAURANTS", "NEIGHBORHOOD_RETAILERS", "INVITATIONS", "MY_INVITATIONS", "MY_RESERVATIONS",
        "PARKING_USER_RESERVATIONS", "PARKING_COUNTS", "ABOUT_BUILDINGS"
    )

    /** Content blocks, each naming the dashboard (apiType) it belongs to. */
    val contentBlocks = mutableListOf(
        contentBlock(1, "Roof garden", "about"),
        contentBlock(2, "Bike storage", "amenities"),
        contentBlock(3, "Fitness centre", "amenities"),
        contentBlock(4, "Parcel room", "mainboard")
    )

    private fun contentBlock(id: Long, title: String, dashboard: String) = mapOf(
        "id" to id, "title" to title, "category" to "Building", "perex" to "About $title",
        "body" to "**$title** is open every day.", "phone_number" to "+1 555 01$id", "website" to "tower.example/$id",
        "email" to "desk@tower.example", "facebook" to null, "dashboard" to dashboard,
        "photos" to listOf(mapOf("id" to id, "url" to "https://tower.example/img/$id.png", "thumbnail" to null, "preview_url" to null)),
        "attachments" to listOf(mapOf("id" to id, "file_name" to "rules-$id.pdf", "rank" to 1, "uuid" to "att-$id",
            "url" to "https://tower.example/files/$id.pdf", "thumbnail_pattern" to null))
    )

    fun install(backend: BackendStandIn) = with(backend) {
        // Each type's definition holds every widget kind; the app keeps those its dashboard shows.
        route("GET", "dashboards/{type}") { call ->
            val type = call.pathParams.getValue("type")
            val user = call.user()
            json(mapOf("dashboard" to mapOf(
                "type" to type,
                "salutation" to (user?.let { "Good day, ${it.name}" } ?: "Good day"),
                "weather" to mapOf("temperature" to 21, "text" to "Sunny", "url" to "https://tower.example/weather"),
                "widgets" to widgetNames.map { mapOf("name" to it, "layout" to "HORIZONTAL") }
            )))
        }

        route("GET", "content-blocks") { call ->
            val page = call.query("page")?.toIntOrNull() ?: 1
            json(mapOf("content_blocks" to if (page == 1) contentBlocks else emptyList()))
        }

        route("GET", "content-blocks/{id}") { call ->
            val id = call.pathParams.getValue("id").toLongOrNull()
            val block = contentBlocks.firstOrNull { it["id"] == id } ?: return@route error(404, "no content block $id")
            json(mapOf("content_block" to block))
        }
    }
}
