/*
 * Turns an EventJson into a domain Event, copying plain fields one to one and mapping the optional
 * GPS value through GpsMapper and each image through ImageMapper.
 */
package app.mapper.event

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_event.data.json.entity.EventJson
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventSourceType
import converter.Converter
import mapper.GpsMapper
import com.mitanix.baseapp.data.mapper.ImageMapper

object EventMapper : Converter<Event, EventJson> {

    override fun convert(json: EventJson): Event {
        // The source string is upper-cased and compared with the EventSourceType constant names,
        // so "internal" selects INTERNAL, and a null or unmatched value also falls back to
        // INTERNAL.
        return Event(
            id = json.id,
            name = json.name,
            description = json.description,
            dateFrom = json.date_from,
            dateTo = json.date_to,
            dateHumanized = json.date_humanized,
            phone = json.phone,
            email = json.email,
            url = json.url,
            placeName = json.place_name,
            gps = json.gps?.let { GpsMapper.map(it) },
            images = mapImages(json.images),
            source = EventSourceType.values().firstOrNull { it.name == json.source?.uppercase() } ?: EventSourceType.INTERNAL
        )
    }

    /**
     * A null list gives an empty list; otherwise images keep their order.
     */
    private fun mapImages(jsonImageList: List<ImageJson>?): List<Image> {
        val list = mutableListOf<Image>()

        jsonImageList?.forEach {
            list.add(ImageMapper.convert(it))
        }

        return list
    }
}
