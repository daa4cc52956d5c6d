// Part of the backend stand-in (see BackendStandIn.kt): the about-the-building endpoints (AboutApi).
// Bodies follow the app's Json classes: GetAboutResponseJson {about}, GetGuidesResponseJson
// {paging, guides}, GetGuideDetailResponseJson {guide}, GetPlacesResponseJson {places},
// GetContactsResponseJson {contacts}, GetDocumentsResponseJson {documents}, GetGalleryResponseJson {galleries}.
// The about document, guides, places, galleries, contacts and documents are BackendState's.
package standin.backend

import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json

object AboutEndpoints {

    fun install(backend: BackendStandIn) = with(backend) {
        route("GET", "about") { call -> json(mapOf("about" to call.state.about)) }

        // Pages of guides: offset/limit, onboarding=true keeps the must-read ones.
        route("GET", "guides") { call ->
            val all = call.state.guides.filter { call.query("onboarding") != "true" || it["onboarding"] == true }
            val offset = call.query("offset")?.toIntOrNull() ?: 0
            val limit = call.query("limit")?.toIntOrNull() ?: 20
            val page = all.drop(offset).take(limit)
            json(mapOf("paging" to mapOf("is_last" to (offset + page.size >= all.size)), "guides" to page))
        }

        route("GET", "guides/{id}") { call ->
            val guide = call.state.guides.firstOrNull { it["id"] == call.pathParams["id"]?.toLongOrNull() }
                ?: return@route error(404, "no such guide")
            json(mapOf("guide" to guide))
        }

        route("GET", "places") { call ->
            val enabledOnly = call.query("enabled") == "true"
            json(mapOf("places" to call.state.places.filter { !enabledOnly || it["enabled"] == true }))
        }

        route("GET", "about_contacts") { call -> json(mapOf("contacts" to call.state.aboutContacts)) }

        route("GET", "about_documents") { call -> json(mapOf("documents" to call.state.aboutDocuments)) }

        route("GET", "about-gallery") { call ->
            val type = call.query("type")
            json(mapOf("galleries" to call.state.galleries.filter { type == null || it["type"] == type }))
        }
    }
}
