/*
 * Moves ReservationFrameJson to and from a JSON string with Moshi, building a fresh Moshi instance
 * on each call.
 */
package reservation.mapper

import com.mitanix.component_reservation.data.json.entity.ReservationFrameJson
import com.squareup.moshi.Moshi
import converter.Converter

object ReservationFrameJsonStringMapper :
    Converter<ReservationFrameJson, String> {

    /**
     * A JSON null literal makes fromJson return null, which is thrown here as a Throwable.
     */
    override fun convert(json: String): ReservationFrameJson {
        return Moshi.Builder().build().adapter(ReservationFrameJson::class.java).fromJson(json)
            ?: throw Throwable("reservation from json is null")
    }

    fun toJson(entity: ReservationFrameJson): String =
        Moshi.Builder().build().adapter(ReservationFrameJson::class.java).toJson(entity)
}
