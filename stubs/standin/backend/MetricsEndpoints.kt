// Part of the backend stand-in (see BackendStandIn.kt): the building's metrics for the dashboard
// widget and the metrics detail. Bodies follow the app's Json classes:
// GetMetricsListResponseJson {metrics: [MetricsListItemJson]}, GetMetricsDetailResponseJson {metric}.
package standin.backend

import standin.backend.BackendStandIn.Companion.error
import standin.backend.BackendStandIn.Companion.json

object MetricsEndpoints {

    fun install(backend: BackendStandIn) = with(backend) {
        val metrics = listOf(
            mapOf("id" to 1L, "name" to "Energy today", "value" to "1 240 kWh", "status" to "green",
                "description" to "12 % below average", "type" to "status",
                "overline" to "Energy", "underline" to "Updated hourly", "text" to "Power drawn by the building **today**.",
                "url" to "https://energy.example", "google_play" to "https://play.example/energy"),
            mapOf("id" to 2L, "name" to "CO₂ in offices", "value" to "820 ppm", "status" to "orange",
                "description" to "Ventilation running", "type" to "number_only",
                "overline" to "Air", "underline" to "Average of all floors", "text" to "Carbon dioxide measured in offices.")
        )
        val listKeys = setOf("id", "name", "value", "status", "description", "type")

        route("GET", "metrics") { json(mapOf("metrics" to metrics.map { it.filterKeys(listKeys::contains) })) }

        route("GET", "metrics/{id}") { call ->
            val metric = metrics.firstOrNull { it["id"] == call.pathParams["id"]?.toLongOrNull() }
                ?: return@route error(404, "no such metric")
            json(mapOf("metric" to (metric - listOf("value", "status", "description", "type")) + ("gallery" to emptyList<Any>())))
        }
    }
}
