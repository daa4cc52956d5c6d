/*
 * Parses literal event, canteen and public-transport bodies with a plain Moshi and maps them with
 * EventMapper, CanteenMapper and PublicTransportMapper. The bodies mix missing and unknown values
 * with valid ones. The assertions therefore pin the mappers' fallbacks: the default event source,
 * a null location or colour, and the field a canteen's phone comes from. The departure test also
 * sorts the mapped list with DepartureTimeComparator.
 */
package content

import app.canteen.CanteenMapper
import app.mapper.event.EventMapper
import app.mapper.transport.PublicTransportMapper
import com.mitanix.component_canteen.data.json.response.GetCanteenListResponseJson
import com.mitanix.component_event.data.json.response.GetEventListResponseJson
import com.mitanix.component_event.domain.entity.EventSourceType
import com.mitanix.component_transport.data.json.response.GetPublicTransportsResponseJson
import com.mitanix.component_transport.data.repository.DepartureTimeComparator
import com.mitanix.component_transport.domain.entity.PublicTransportType
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Event, canteen and departure lists read by the app's adapters and mapped to entities. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EventCanteenJsonTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun eventsWithMissingOrUnknownSourceStillMap() {
        // Three events: one with a known source and a location, one with neither, and one whose
        // source is not in EventSourceType.
        val body = """{"paging":{"is_last":true},"events":[
            {"id":1,"name":"Concert","source":"facebook","gps":{"lat":50.0,"lng":14.0}},
            {"id":2,"name":"Talk"},{"id":3,"name":"Fair","source":"meetup"}]}"""
        val events = moshi.adapter(GetEventListResponseJson::class.java).fromJson(body)!!.events.map { EventMapper.convert(it) }

        // Both the missing and the unknown source fall back to INTERNAL.
        assertEquals(listOf(EventSourceType.FACEBOOK, EventSourceType.INTERNAL, EventSourceType.INTERNAL), events.map { it.source })
        assertEquals(50.0, events[0].gps!!.latitude, 0.0)
        assertNull(events[1].gps)
    }

    @Test
    fun canteensWithMenusMap() {
        // phone is empty while phone_number is set, and the mapped phone takes the phone_number
        // value.
        val body = """{"canteens":[{"id":5,"name":"Bistro","phone":"","phone_number":"+420123",
            "opening_hours":[{"day":"monday","from":"08:00","to":"14:00","is_today":true}],
            "today_lunch_menus":[{"id":8,"name":"Soup","price":2.5,"annotation":"hot"}]}]}"""
        val canteen = CanteenMapper.convert(moshi.adapter(GetCanteenListResponseJson::class.java).fromJson(body)!!.canteens.single())

        assertEquals("+420123", canteen.phone)
        assertEquals("Soup", canteen.todayLunchMenus?.single()?.name)
        assertEquals("hot", canteen.todayLunchMenus?.single()?.annotation)
        // The JSON key from becomes fromValue.
        assertEquals("08:00", canteen.openingHours?.single()?.fromValue)
    }

    @Test
    fun departuresMapAndSortByTime() {
        // The second departure is four minutes earlier than the first, and its colour is not a
        // colour string.
        val body = """{"transports":[
            {"id":1,"line_name":"22","type":"tram","departure_time":"2026-01-01T10:05:00Z","background_color":"#FF0000"},
            {"id":2,"line_name":"9","type":"BUS","departure_time":"2026-01-01T10:01:00Z","background_color":"nope"}]}"""
        val list = moshi.adapter(GetPublicTransportsResponseJson::class.java).fromJson(body)!!.transports
            .map { PublicTransportMapper.convert(it) }.sortedWith(DepartureTimeComparator())

        assertEquals(listOf("9", "22"), list.map { it.lineName })
        // BUS in capitals is read as PublicTransportType.BUS.
        assertEquals(PublicTransportType.BUS, list[0].type)
        // An unparsable colour gives null instead of an exception.
        assertNull(list[0].backgroundColor)
        // #FF0000 becomes the opaque ARGB int; the Kotlin literal 0xFFFF0000 is a Long, hence
        // toInt().
        assertEquals(0xFFFF0000.toInt(), list[1].backgroundColor)
    }
}
