// Part of the backend stand-in (see BackendStandIn.kt): the sign-in endpoints of AuthApi
// (com/mitanix/feature_auth/data/api/AuthApi.kt). A code is issued per e-mail and checked on the
// answer; a known e-mail is answered its user's status (a locked or terminated user gets no code, a
// preregistered one is offered the companies); a new e-mail is offered the companies (BackendState)
// and becomes a user of the company it chose once it picked a floor and accepted the privacy policy.
// Bodies follow the app's Json classes: ChallengeCodeResponseJson
// {user_status, companies}, ResponseChallengeCodeResponseJson {access_token, expires,
// refresh_token, user}, CreateUserVerificationResponseJson {status}, ShowAgreementResponseJson
// {agreement {name, content, popup_title, popup_message}}; errors as ApiError {code, error, user_message}.
package standin.backend

import kotlin.random.Random
import standin.backend.BackendStandIn.Companion.json

object AuthEndpoints {

    /** E-mails of this domain may not sign in (the "forbidden e-mail" screen). */
    const val FORBIDDEN_DOMAIN = "forbidden.example"

    /** The companies' own e-mail domain; a new user of another domain must be verified by hand (sign-up). */
    const val COMPANY_DOMAIN = "tower.example"

    /** Code resends allowed per e-mail; more are refused with 429, as a server limits them. */
    const val RESEND_LIMIT = 3

    private val emailPattern = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    private fun apiError(http: Int, code: Int, message: String) =
        json(mapOf("code" to code, "error" to message, "user_message" to message), http)

    private fun BackendState.issueCode(email: String): String =
        "%04d".format(Random.nextInt(10000)).also { issuedCodes[email.lowercase()] = it }

    fun install(backend: BackendStandIn) = with(backend) {
        route("POST", "auth/challenge") { call ->
            val body = call.jsonBody()
            val email = (body["email"] as? String)?.trim().orEmpty()
            if (!emailPattern.matches(email)) return@route apiError(422, 100, "Invalid e-mail address")
            if (email.endsWith("@$FORBIDDEN_DOMAIN", ignoreCase = true)) {
                return@route json(mapOf("user_status" to "FORBIDDEN", "companies" to emptyList<Any>()))
            }
            val user = call.state.users.firstOrNull { it.email.equals(email, ignoreCase = true) }
            val signUp = body["agree"] == true && body["company_id"] != null && body["floor_id"] != null
            val status = when {
                user != null && (user.status != "preregistered" || !signUp) -> user.status.uppercase()
                signUp -> {
                    val id = user?.id ?: ((call.state.users.maxOfOrNull { it.id } ?: 0L) + 1)
                    val fresh = if (email.endsWith("@$COMPANY_DOMAIN", true)) "not_verified" else "manual_verification_required"
                    user?.status = fresh
                    if (user == null) call.state.users += BackendState.UserRecord(
                        id, java.util.UUID.randomUUID().toString(), email, email.substringBefore('@'), "",
                        call.state.users.first().permissions.toMutableMap(), status = fresh
                    )
                    call.state.signUpFloors[id] = (body["floor_id"] as Number).toLong()
                    val companyId = (body["company_id"] as Number).toLong()
                    call.state.users.first { it.id == id }.company = call.state.companies.firstOrNull { it["id"] == companyId }
                    "NOT_VERIFIED"
                }
                else -> "UNKNOWN_USER"
            }
            if (status !in listOf("UNKNOWN_USER", "PREREGISTERED", "LOCKED", "TERMINATED")) call.state.issueCode(email)
            json(mapOf("user_status" to status, "companies" to if (status in listOf("UNKNOWN_USER", "PREREGISTERED")) call.state.companies.filter { it["locations"] != null } else emptyList()))
        }

        route("POST", "auth/challenge/resend") { call ->
            val email = (call.jsonBody()["email"] as? String)?.trim().orEmpty()
            if (call.state.issuedCodes[email.lowercase()] == null) return@route apiError(400, 122, "Please request a new code")
            if (call.state.codeResends.merge(email.lowercase(), 1, Int::plus)!! > RESEND_LIMIT) return@route apiError(429, 429, "Too many requests")
            call.state.issueCode(email)
            json(emptyMap<String, Any>())
        }

        route("POST", "auth/challenge/response") { call ->
            val body = call.jsonBody()
            val email = (body["email"] as? String)?.trim().orEmpty()
            val expected = call.state.issuedCodes[email.lowercase()] ?: return@route apiError(400, 122, "Please request a new code")
            if (body["code"] != expected) return@route apiError(400, 121, "The code is not correct")
            val user = call.state.users.first { it.email.equals(email, ignoreCase = true) }
            call.state.issuedCodes.remove(email.lowercase())
            val session = call.state.issueSession(user.id)
            val userJson = call.state.userJson(user).toMutableMap()
            // The stand-in has one building; the app reads "building" as a location object.
            userJson["building"] = mapOf("id" to 100L, "name" to "Main Tower")
            call.state.signUpFloors[user.id]?.let { floorId -> userJson["floor_id"] = floorId }
            if (user.status == "not_verified") user.status = "verified" // the right code verifies the e-mail
            json(
                mapOf(
                    "access_token" to session.accessToken,
                    "expires" to session.expires,
                    "refresh_token" to session.refreshToken,
                    "user" to userJson
                )
            )
        }

        route("POST", "users/{userId}/verification") { call ->
            val user = call.state.users.firstOrNull { it.id.toString() == call.pathParams["userId"] } ?: return@route apiError(404, 404, "Unknown user")
            @Suppress("UNCHECKED_CAST")
            val request = call.jsonBody()["verification"] as? Map<String, Any?>
                ?: return@route apiError(422, 100, "verification is required")
            call.state.verificationRequests[user.id] = request
            user.status = "manual_verification_waiting"
            json(mapOf("status" to "WAITING"))
        }

        route("GET", "agreements/privacy-policy") { call ->
            json(mapOf("agreement" to agreement("Privacy Policy", "How **${call.query("company_id") ?: "the building"}** uses your data.")))
        }
        route("GET", "agreements/terms-and-conditions") {
            json(mapOf("agreement" to agreement("Terms and Conditions", "The rules for using the app.")))
        }
        for (path in listOf("privacy-policy", "terms-and-conditions")) {
            for (decision in listOf("accept", "reject")) {
                route("POST", "agreements/$path/$decision") { call -> if (decision == "accept") call.state.acceptedAgreements += path; json(emptyMap<String, Any>()) }
            }
        }
    }

    private fun agreement(name: String, content: String) =
        mapOf("name" to name, "content" to content, "popup_title" to null, "popup_message" to null)
}
