/*
 * Moves ReservationJson to and from a JSON string with Moshi, creating a new Moshi instance on
 * each call, as ReservationFrameJsonStringMapper does for frames.
 */
package reservation.mapper

import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.squareup.moshi.Moshi
import converter.Converter

object ReservationJsonStringMapper : Converter<ReservationJson, String> {
    /**
     * Null from fromJson, as for a JSON null literal, is thrown as a Throwable.
     */
    override fun convert(json: String): ReservationJson {
        return Moshi.Builder().build().adapter(ReservationJson::class.java).fromJson(json)
            ?: throw Throwable("reservation from json is null")
    }

    fun toJson(entity: ReservationJson): String =
        Moshi.Builder().build().adapter(ReservationJson::class.java).toJson(entity)
}
