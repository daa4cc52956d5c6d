// Stand-in for the SWP REST backend (api.example, tower.example, logging.example), because the real
// servers cannot be reached from here. A small working server on 127.0.0.1 (the JDK's HTTP server;
// okhttp's MockWebServer extends a JUnit rule, which main code cannot see) with a route table as its
// dispatcher and its state in memory (BackendState). Endpoints are grouped per area in
// objects that add routes (ShellEndpoints for what the start calls); a later area adds its own
// object and installs it in start(). Paths are matched after the version segment, so
// "/en_US/api/v7/users/me" and "/api/v1/logs" are routed as "users/me" and "logs".
// Errors are answered as the app reads them (ApiError: code, error, user_message). A request that
// carries Request-Sign (the app's own client signs each call) must be signed as the app signs it,
// with the API secret (NativeLib.apiSecret): HMAC-SHA256 of "url|body"; a wrong one is refused.
package standin.backend

import com.squareup.moshi.Moshi
import crypto.Signer
import standin.NativeLib
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class BackendStandIn(val state: BackendState = BackendState()) {

    /** One request as the server received it. */
    class Request(
        val method: String,
        val fullPath: String,
        val query: Map<String, List<String>>, // each key's values, in order (states[] comes once per state)
        val headers: Map<String, String>,
        val body: String
    )

    /** One answer: status, JSON body (or none). */
    class MockResponse(val code: Int, val body: String?)

    /** One call as a route handler sees it. */
    class Call(
        val request: Request,
        val path: String,
        val pathParams: Map<String, String>,
        val state: BackendState
    ) {
        val body: String = request.body

        fun header(name: String): String? = request.headers[name.lowercase()]

        fun query(name: String): String? = request.query[name]?.firstOrNull()

        fun queryAll(name: String): List<String> = request.query[name].orEmpty()

        @Suppress("UNCHECKED_CAST")
        fun jsonBody(): Map<String, Any?> =
            if (body.isBlank()) emptyMap() else (mapAdapter.fromJson(body) ?: emptyMap())

        /** The signed-in user the Access-Token header names, or null. */
        fun user(): BackendState.UserRecord? = header("Access-Token")?.let { state.userForAccessToken(it) }

        /** The signed-in user; a call that acts for a user without a valid Access-Token is answered 401. */
        fun signedIn(): BackendState.UserRecord = user() ?: throw NotSignedIn()
    }

    class NotSignedIn : Exception()

    private class Route(val method: String, val segments: List<String>, val handler: (Call) -> MockResponse)

    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null

    private val receivedLog = mutableListOf<Pair<String, String>>()
    private val requestLog = mutableListOf<Request>()

    /**
     * Every request received, in order (path after the version segment, method). Each read is a
     * copy taken under the lock that the server thread adds under.
     */
    val received: List<Pair<String, String>> get() = synchronized(receivedLog) { receivedLog.toList() }
    val requests: List<Request> get() = synchronized(receivedLog) { requestLog.toList() } // the same requests, whole (headers and body), as a server's log keeps them

    /** Answers held back, as a slow network would: routed path to milliseconds. */
    var lateAnswers: Map<String, Long> = emptyMap()
    private val late = Executors.newSingleThreadScheduledExecutor()

    /** How many calls were taken and not yet answered. */
    val unanswered = AtomicInteger()


    /** Adds a route; `{name}` in [pattern] matches one path segment. */
    fun route(method: String, pattern: String, handler: (Call) -> MockResponse) {
        routes += Route(method, pattern.trim('/').split('/'), handler)
    }

    fun start(): BackendStandIn {
        DashboardEndpoints.install(this)
        ShellEndpoints.install(this)
        ForumEndpoints.install(this)
        PollEndpoints.install(this)
        MetricsEndpoints.install(this)
        AccessEndpoints.install(this)
        AuthEndpoints.install(this)
        BaseEndpoints.install(this)
        AboutEndpoints.install(this)
        EventEndpoints.install(this)
        CanteenEndpoints.install(this)
        ReservationEndpoints.install(this)
        InviteEndpoints.install(this)
        ProfileEndpoints.install(this)
        server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0).apply {
            createContext("/") { exchange ->
                unanswered.incrementAndGet()
                lateAnswers[routedPath(exchange.requestURI.rawPath)]?.let { late.schedule({ answer(exchange) }, it, TimeUnit.MILLISECONDS) }
                    ?: answer(exchange)
            }
            start()
        }
        return this
    }

    fun shutdown() {
        server?.stop(0)
        late.shutdownNow()
    }

    /** e.g. http://127.0.0.1:43567 */
    val url: String
        get() = "http://127.0.0.1:${server!!.address.port}"

    @Synchronized
    private fun answer(exchange: HttpExchange) {
        val response = try {
            val uri = exchange.requestURI
            val request = Request(
                exchange.requestMethod,
                uri.rawPath,
                (uri.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.map {
                    val (k, v) = (it.split('=', limit = 2) + "").take(2)
                    URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
                }.groupBy({ it.first }, { it.second }),
                exchange.requestHeaders.entries.associate { (k, v) -> k.lowercase() to (v.firstOrNull() ?: "") },
                exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            )
            // Request-Sign as the app computes it (signRequest): HMAC-SHA256 of "url|body" with the API secret.
            val url = "http://${request.headers["host"]}${uri.rawPath}${uri.rawQuery?.let { "?$it" } ?: ""}"
            val sign = request.headers["request-sign"]
            if (sign != null && sign != Signer.sign("$url|${request.body}", NativeLib.apiSecret())) error(401, "The request signature is not valid")
            else dispatch(request)
        } catch (e: Exception) {
            error(500, e.toString())
        }
        val bytes = response.body?.toByteArray(Charsets.UTF_8)
        if (bytes != null) exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(response.code, if (bytes == null) -1 else bytes.size.toLong())
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
        unanswered.decrementAndGet()
    }

    /** Points the app's base-URL settings (com.mitanix.swp.device.ServerUrls) at this server. */
    fun pointAppHere() {
        System.setProperty("swp.url.api", url)
        System.setProperty("swp.url.tower", url)
        System.setProperty("swp.url.logging", url)
    }

    fun dispatch(request: Request): MockResponse {
        val path = routedPath(request.fullPath)
        val method = request.method
        synchronized(receivedLog) { receivedLog += method to path; requestLog += request }
        if (request.headers["application-token"].isNullOrBlank() && !path.startsWith("logs")) {
            return error(401, "missing Application-Token")
        }
        val segments = path.trim('/').split('/')
        for (route in routes) {
            if (route.method != method || route.segments.size != segments.size) continue
            val params = mutableMapOf<String, String>()
            val matches = route.segments.indices.all { i ->
                val p = route.segments[i]
                if (p.startsWith("{") && p.endsWith("}")) {
                    params[p.substring(1, p.length - 1)] = segments[i]; true
                } else p == segments[i]
            }
            if (matches) {
                return try {
                    synchronized(state) { route.handler(Call(request, path, params, state)) }
                } catch (e: NotSignedIn) {
                    error(401, "Sign in first")
                }
            }
        }
        return error(404, "no route for $method $path")
    }

    companion object {
        private val moshi = Moshi.Builder().build()
        private val anyAdapter = moshi.adapter(Any::class.java).serializeNulls()
        private val mapAdapter = moshi.adapter<Map<String, Any?>>(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        )

        private val versionSegment = Regex("^/(?:[^/]+/)?api/v\\d+/")

        fun routedPath(fullPath: String): String = fullPath.replaceFirst(versionSegment, "").trim('/')

        fun json(body: Any?, code: Int = 200): MockResponse = MockResponse(code, anyAdapter.toJson(body))

        /** An error as the app reads it (com.mitanix.base.domain.ApiError): code, error, user_message. */
        fun error(code: Int, message: String): MockResponse =
            json(mapOf("code" to code, "error" to message, "user_message" to message), code)

        fun noContent(): MockResponse = MockResponse(204, null)
    }
}
