// Part of the backend stand-in (see BackendStandIn.kt): the community stream (forum posts, market
// items, news, special offers), item detail, comments, create/edit/end/redeem/delete, and the
// neighbours directory (locations, companies). Bodies follow the app's Json classes:
// GetStreamListResponseJson {paging, stream_items: [{forum_market|forum_post|news|offer}]},
// GetForumItemResponseJson, Create/EditForum{Market,Post}ResponseJson, MarkMarketAsEndedResponseJson,
// RedeemSpecialOfferResponseJson, GetForumCommentListResponseJson {paging, comments},
// CreateForumCommentResponseJson, GetNeighboursLocationsResponseJson, GetNeighboursCompaniesResponseJson,
// GetNeighboursCompanyResponseJson. The stream is BackendState.forumItems and the directory
// BackendState's companies: what is created is listed first, deletes delete.
package standin.backend

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat
import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json
import standin.backend.BackendStandIn.Companion.noContent

object ForumEndpoints {

    /** One stream item: its kind (the JSON key and the path segment) and its fields. */
    class Item(val kind: String, val path: String, val fields: MutableMap<String, Any?>) {
        val id get() = (fields["id"] as Number).toLong()
        val comments = mutableListOf<Map<String, Any?>>()
        val readBy = mutableSetOf<Long>()
    }

    private val kinds = mapOf(
        "forum_markets" to "forum_market", "forum_posts" to "forum_post", "news" to "news", "offers" to "offer"
    )

    fun install(backend: BackendStandIn) = with(backend) {
        val items = state.forumItems
        fun find(path: String, id: String?) = items.firstOrNull { it.path == path && it.id == id?.toLongOrNull() }
        /** Photos uploaded (POST files/, BaseEndpoints) for a post or market item since the last look join its images. */
        fun joinUploads() = synchronized(state.uploads) { state.uploads.drop(state.forumUploadsSeen).also { state.forumUploadsSeen += it.size } }
            .forEach { u -> items.firstOrNull { it.kind == u.target.lowercase() && it.id == u.targetId }?.let {
                it.fields["images"] = (it.fields["images"] as? List<*>).orEmpty() + mapOf("id" to u.id, "url" to "https://files.example/${u.fileName}")
            } }
        fun itemJson(item: Item): Map<String, Any?> = joinUploads().let {
            if (item.kind == "offer") item.fields else item.fields + ("comments_total" to item.comments.size)
        }
        fun page(list: List<Any?>, call: BackendStandIn.Call, key: String): BackendStandIn.MockResponse {
            val offset = call.query("offset")?.toIntOrNull() ?: 0
            val limit = call.query("limit")?.toIntOrNull() ?: 20
            val slice = list.drop(offset).take(limit)
            return json(mapOf("paging" to mapOf("is_last" to (offset + slice.size >= list.size)), key to slice))
        }

        route("GET", "stream") { call ->
            val filter = call.query("filter_type")?.takeIf { it.isNotEmpty() }
            page(items.filter { filter == null || it.kind == filter }.map { mapOf(it.kind to itemJson(it)) }, call, "stream_items")
        }

        for ((path, kind) in kinds) {
            route("GET", "$path/{id}") { call ->
                val item = find(path, call.pathParams["id"]) ?: return@route error(404, "no such $kind")
                json(mapOf(kind to itemJson(item)))
            }
            route("GET", "$path/{id}/comments") { call ->
                val item = find(path, call.pathParams["id"]) ?: return@route error(404, "no such $kind")
                // is_my is the reader's: a comment is theirs when its author is the caller.
                val reader = call.user()?.id
                page(item.comments.reversed().map { it + ("is_my" to (reader != null && (it["author"] as? Map<*, *>)?.get("id") == reader)) }, call, "comments")
            }
            // A comment by the signed-in user (or an anonymous one), listed under its item.
            route("POST", "$path/{id}/comments") { call ->
                val item = find(path, call.pathParams["id"]) ?: return@route error(404, "no such $kind")
                val content = (call.jsonBody()["content"] as? String)?.takeIf { it.isNotBlank() }
                    ?: return@route error(422, "content is required")
                val user = call.user()
                if (user != null && user.permissions["forumAccess"] != true) return@route error(403, "Your account may not comment in the forum")
                val author = user?.let { call.state.userJson(it) }
                val comment = mapOf("id" to call.state.nextForumId++, "content" to content,
                    "date" to ISODateTimeFormat.dateTimeNoMillis().print(DateTime.now(DateTimeZone.UTC)),
                    "author" to author)
                item.comments += comment
                json(mapOf("comment" to comment + ("is_my" to true)), 201)
            }
            route("POST", "$path/{id}/read") { call ->
                val item = find(path, call.pathParams["id"]) ?: return@route error(404, "no such $kind")
                call.user()?.let { item.readBy += it.id }
                json(emptyMap<String, Any>())
            }
        }

        // Creates a market item or a post; the new item heads the stream.
        for ((path, bodyKey) in listOf("forum_markets" to "market", "forum_posts" to "post")) {
            val kind = kinds.getValue(path)
            route("POST", path) { call ->
                @Suppress("UNCHECKED_CAST")
                val body = call.jsonBody()[bodyKey] as? Map<String, Any?> ?: return@route error(422, "$bodyKey is required")
                val name = (body["name"] as? String).orEmpty()
                val content = (body["content"] as? String).orEmpty()
                if (name.isBlank() || content.isBlank()) return@route error(422, "name and content are required")
                val author = call.user()?.let { call.state.userJson(it) }
                val item = Item(kind, path, mutableMapOf("id" to call.state.nextForumId++, "name" to name, "content" to content,
                    "date_humanized" to "Just now", "author" to author, "images" to (body["images"] ?: emptyList<Any>()),
                    "comments_new" to 0).apply { if (kind == "forum_market") put("is_ended", false) })
                items.add(0, item)
                json(mapOf(kind to itemJson(item)), 201)
            }
            route("PUT", "$path/{id}") { call ->
                val item = find(path, call.pathParams["id"]) ?: return@route error(404, "no such $kind")
                @Suppress("UNCHECKED_CAST")
                val body = call.jsonBody()[bodyKey] as? Map<String, Any?> ?: return@route error(422, "$bodyKey is required")
                listOf("name", "content", "images").forEach { key -> body[key]?.let { item.fields[key] = it } }
                json(mapOf(kind to itemJson(item)))
            }
            route("DELETE", "$path/{id}") { call ->
                val item = find(path, call.pathParams["id"]) ?: return@route error(404, "no such $kind")
                items.remove(item)
                noContent()
            }
        }

        route("POST", "forum_markets/{id}/end") { call ->
            val item = find("forum_markets", call.pathParams["id"]) ?: return@route error(404, "no such forum_market")
            item.fields["is_ended"] = true
            json(mapOf("forum_market" to itemJson(item)))
        }

        // Redeems an offer once: the answer carries the offer's code to show at the counter (the app offers
        // redemption only for an offer that has one).
        route("POST", "offers/{id}/use") { call ->
            val item = find("offers", call.pathParams["id"]) ?: return@route error(404, "no such offer")
            if (item.fields["is_used"] == true) return@route error(422, "offer already used")
            item.fields["is_used"] = true
            item.fields.getOrPut("redeem_code") { "R-${item.id}-${call.state.nextForumId++}" }
            json(mapOf("offer" to itemJson(item)))
        }

        route("GET", "neighbours/locations") { call -> json(mapOf("locations" to call.state.neighbourLocations)) }

        route("GET", "neighbours/companies") { call ->
            val location = call.query("location_id")?.toLongOrNull()
            page(call.state.companies.filter { location == null || it["location_id"] == location }, call, "companies")
        }

        route("GET", "neighbours/companies/{companyId}") { call ->
            val company = call.state.companies.firstOrNull { it["id"] == call.pathParams["companyId"]?.toLongOrNull() }
                ?: return@route error(404, "no such company")
            json(mapOf("company" to company))
        }
    }
}
