/*
 * Copies a GpsJson's lat and lng into a Gps; map just calls convert.
 */
package mapper

import converter.Converter
import location.Gps
import location.GpsJson

object GpsMapper : Converter<Gps, GpsJson> {
    override fun convert(json: GpsJson) = Gps(lat = json.lat, lng = json.lng)

    fun map(json: GpsJson) = convert(json)
}
