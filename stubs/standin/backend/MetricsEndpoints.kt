// Part of the backend stand-in (see BackendStandIn.kt): the building's metrics for the dashboard
// widget and the metrics detail. Bodies follow the app's Json classes:
// GetMetricsListResponseJson {metrics: [MetricsListItemJson]}, GetMetricsDetailResponseJson {metric}.
// The metrics are BackendState's.
package standin.backend

import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json

object MetricsEndpoints {

    fun install(backend: BackendStandIn) = with(backend) {
        val listKeys = setOf("id", "name", "value", "status", "description", "type")

        route("GET", "metrics") { call -> json(mapOf("metrics" to call.state.metrics.map { it.filterKeys(listKeys::contains) })) }

        route("GET", "metrics/{id}") { call ->
            val metric = call.state.metrics.firstOrNull { it["id"] == call.pathParams["id"]?.toLongOrNull() }
                ?: return@route error(404, "no such metric")
            json(mapOf("metric" to (metric - listOf("value", "status", "description", "type")) + ("gallery" to emptyList<Any>())))
        }
    }
}
