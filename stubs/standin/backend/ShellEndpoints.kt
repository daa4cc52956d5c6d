// Part of the backend stand-in (see BackendStandIn.kt): the endpoints the app's start calls.
// Bodies follow the app's Json classes: GetSettingsResponseJson {data: SettingsDataResponseJson},
// RefreshTokenResponseJson {access_token, expires, refresh_token}, GetUserResponseJson {user: UserJson},
// GetCardProvidersResponseJson {data: [CardProviderJson]}.
package standin.backend

import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json
import standin.backend.BackendStandIn.Companion.noContent

object ShellEndpoints {

    fun install(backend: BackendStandIn) = with(backend) {
        route("GET", "settings") { call -> json(mapOf("data" to call.state.settings)) }

        // Refreshes a session: the refresh token must be one this server issued.
        route("POST", "token") { call ->
            val refreshToken = call.jsonBody()["refresh_token"] as? String
                ?: return@route error(422, "refresh_token is required")
            val session = call.state.refresh(refreshToken) ?: return@route error(401, "unknown refresh token")
            json(
                mapOf(
                    "access_token" to session.accessToken,
                    "expires" to session.expires,
                    "refresh_token" to session.refreshToken
                )
            )
        }

        route("DELETE", "token") { call ->
            call.header("Access-Token")?.let { call.state.endSession(it) }
            json(emptyMap<String, Any>())
        }

        route("GET", "users/me") { call ->
            val user = call.user() ?: return@route error(401, "not signed in")
            json(mapOf("user" to call.state.userJson(user)))
        }

        // Registers a push token: body {device: {token}}.
        route("POST", "devices") { call ->
            call.user()?.takeUnless { call.state.devicesForbidden } ?: return@route error(403, "unknown access token")
            @Suppress("UNCHECKED_CAST")
            val token = (call.jsonBody()["device"] as? Map<String, Any?>)?.get("token") as? String
                ?: return@route error(422, "device.token is required")
            call.state.deviceTokens += token
            json(emptyMap<String, Any>(), 201)
        }

        route("GET", "card-providers") { call ->
            val name = call.query("filter[name]")
            json(mapOf("data" to call.state.cardProviders.filter { name.isNullOrEmpty() || it["name"] == name }))
        }

        route("GET", "blacklisted-devices") { call -> AccessEndpoints.blacklisted(call) }

        // The logger's uploads (logging.example/api/v1/logs): body {data: {logs: [...]}}, kept in order.
        route("POST", "logs") { call ->
            @Suppress("UNCHECKED_CAST")
            val logs = ((call.jsonBody()["data"] as? Map<String, Any?>)?.get("logs") as? List<Map<String, Any?>>)
                ?: return@route error(422, "data.logs is required")
            call.state.logs += logs
            noContent()
        }
    }
}
