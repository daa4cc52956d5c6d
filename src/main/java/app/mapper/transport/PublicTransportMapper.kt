/*
 * Turns a PublicTransportJson into a domain PublicTransport. The departure time is parsed only
 * when present, the type string goes through toEnum, and both colors are parsed with
 * Color.parseColor into color ints.
 */
package app.mapper.transport

import android.graphics.Color
import com.mitanix.base.device.extension.parseIsoDateTime
import com.mitanix.component_transport.data.json.entity.PublicTransportJson
import com.mitanix.component_transport.domain.entity.PublicTransport
import com.mitanix.component_transport.domain.entity.PublicTransportType
import converter.Converter
import com.mitanix.base.device.extension.toEnum

object PublicTransportMapper : Converter<PublicTransport, PublicTransportJson> {

    override fun convert(json: PublicTransportJson): PublicTransport {
        return PublicTransport(
            id = json.id,
            departureStation = json.departure_station,
            departureTime = json.departure_time?.let { parseIsoDateTime(it) },
            nextStation = json.next_station,
            destinationStation = json.destination_station,
            lineName = json.line_name,
            type = toEnum(PublicTransportType::class, json.type),
            backgroundColor = try {
                // Any exception from parsing, such as a malformed string, leaves the color null
                // instead of failing the whole conversion; a value like "#FF0000" yields an opaque
                // red int.
                Color.parseColor(json.background_color)
            } catch (e: Exception) {
                null
            },
            textColor = try {
                Color.parseColor(json.text_color)
            } catch (e: Exception) {
                null
            }
        )
    }
}
