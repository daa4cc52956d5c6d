// Part of the backend stand-in (see BackendStandIn.kt): the base layer's endpoints that ShellEndpoints
// does not serve: the photo upload of PhotoUploadApi (POST files/, multipart: target[<Target>]=id,
// target_clear, picture) and the company detail of CompanyApi (GET companies/{id}, answered as
// GetCompanyDetailResponseJson {company: {id, name, locations: [{id, name, sub_locations}]}} from
// the building's companies, BackendState.companies, which sign-up and the neighbours directory share).
package standin.backend

import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json

object BaseEndpoints {

    /** One received upload: the target (e.g. "Report") and its id, and the picture's file name. */
    data class Upload(val id: Long, val target: String, val targetId: Long, val fileName: String)

    private val partName = Regex("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?")

    /** The parts of a multipart body: name to (file name or null, text value). */
    private fun parts(call: BackendStandIn.Call): Map<String, Pair<String?, String>> {
        val boundary = call.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"') ?: return emptyMap()
        return call.body.split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val match = partName.find(head) ?: return@mapNotNull null
            match.groupValues[1] to (match.groupValues[2].ifEmpty { null } to part.substringAfter("\r\n\r\n").removeSuffix("\r\n"))
        }.toMap()
    }

    fun install(backend: BackendStandIn) = with(backend) {
        route("POST", "files") { call ->
            call.user() ?: return@route error(401, "not signed in")
            val parts = parts(call)
            val target = parts.keys.firstOrNull { it.startsWith("target[") }
                ?: return@route error(422, "target is required")
            val picture = parts["picture"]?.first ?: return@route error(422, "picture is required")
            val uploads = call.state.uploads
            val upload = synchronized(uploads) {
                Upload(uploads.size + 1L, target.removePrefix("target[").removeSuffix("]"),
                    parts.getValue(target).second.toLong(), picture).also { uploads += it }
            }
            // A picture uploaded for the target User becomes that user's photo (users/me shows it).
            if (upload.target == "User") call.state.users.firstOrNull { it.id == upload.targetId }?.image =
                mapOf("id" to upload.id, "url" to "https://files.example/${upload.fileName}")
            json(mapOf("file" to mapOf("id" to upload.id, "name" to upload.fileName)), 201)
        }

        route("GET", "companies/{id}") { call ->
            val company = call.state.companies.firstOrNull { it["id"].toString() == call.pathParams["id"] }
                ?: return@route error(404, "no company ${call.pathParams["id"]}")
            json(mapOf("company" to company))
        }
    }
}
