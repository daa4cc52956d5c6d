/*
 * Feeds literal JSON bodies through Moshi adapters for the places, guides and about responses,
 * passes the results through PlaceMapper, GuideMapper and AboutMapper, and checks the entity
 * fields. The bodies include an unknown icon, missing arrays and an extra field. The checks
 * therefore cover the mappers' fallbacks as well as renamed fields.
 */
package content

import app.about.mapper.AboutMapper
import app.about.mapper.GuideMapper
import app.about.mapper.PlaceMapper
import com.mitanix.component_about.data.json.response.GetAboutResponseJson
import com.mitanix.component_about.data.json.response.GetGuidesResponseJson
import com.mitanix.component_about.data.json.response.GetPlacesResponseJson
import com.mitanix.component_about.domain.entity.AboutFactIconType
import com.mitanix.component_about.domain.entity.PlaceIconType
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** `GET places`, `GET guides` and `GET about` read by the app's adapters and mapped to entities. */
class AboutJsonTest {
    /**
     * A plain builder with no added factories; every adapter in this class comes from it.
     */
    private val moshi = Moshi.Builder().build()

    @Test
    fun placesAreParsedAndMapped() {
        // The second place has an icon outside PlaceIconType, no places_categories and an extra
        // unknown field.
        val body = """{"places":[{"id":3,"name":"Cafe","icon":"cafe","gps":{"lat":50.1,"lng":14.4},
            "address":{"street":"Main","descnumber":"12","city":"Prague"},"retailer":true,
            "places_categories":[{"id":7,"name":"Food","icon":"restaurant"}]},
            {"id":4,"name":"Odd","icon":"spaceport","gps":{"lat":1.0,"lng":2.0},"unknown":[1]}]}"""
        // !! fails the test at once if the body parses to null.
        val places = moshi.adapter(GetPlacesResponseJson::class.java).fromJson(body)!!.places.map { PlaceMapper.convert(it) }

        assertEquals(PlaceIconType.CAFE, places[0].icon)
        // lng in the JSON becomes gps.lon.
        assertEquals(14.4, places[0].gps.lon, 0.0)
        assertEquals("12", places[0].address?.descNumber)
        assertEquals(PlaceIconType.RESTAURANT, places[0].categories.single().icon)
        // An unrecognised icon string maps to OTHER rather than failing.
        assertEquals(PlaceIconType.OTHER, places[1].icon)
        // A missing places_categories array maps to an empty list, not null.
        assertTrue(places[1].categories.isEmpty())
    }

    @Test
    fun guidesPageAndAboutAreMapped() {
        val guides = moshi.adapter(GetGuidesResponseJson::class.java).fromJson(
            """{"paging":{"is_last":false},"guides":[{"id":1,"name":"Parking","cover_image":{"id":9,"url":"http://x/9.png"},
               "attachments":[{"id":2,"file_name":"map.pdf","file_id":{"id":5,"url":"http://x/5.pdf"}}]}]}""")!!
        assertEquals(false, guides.paging.is_last)
        val guide = GuideMapper.convert(guides.guides.single())
        assertEquals("http://x/9.png", guide.coverImage?.url)
        // The attachment's name comes from file_name.
        assertEquals("map.pdf", guide.attachments?.single()?.fileName)

        val about = AboutMapper.convert(moshi.adapter(GetAboutResponseJson::class.java).fromJson(
            """{"about":{"facts":[{"name":"Floors","value":"12","icon":"stairs"}],"about_building":{"name":"Tower"}}}""")!!.about)
        assertEquals("Tower", about.building?.name)
        assertEquals(AboutFactIconType.STAIRS, about.facts!!.single().icon)
        // The about body has no gallery, yet the mapper gives an empty list rather than null.
        assertTrue(about.gallery!!.isEmpty())
    }
}
