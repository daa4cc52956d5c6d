/*
 * Latitude and longitude pair that Moshi reads from and writes to JSON.
 */
package location

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GpsJson(
    val lat: Double,
    val lng: Double
)
