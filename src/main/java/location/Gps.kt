package location

import java.io.Serializable

/**
 * A point on the map. Callers read it as lat/lng, lat/lon or latitude/longitude.
 */
data class Gps(val lat: Double, val lng: Double) : Serializable {
    val lon: Double get() = lng
    val latitude: Double get() = lat
    val longitude: Double get() = lng
}
