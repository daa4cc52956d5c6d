package content

import com.mitanix.component_forum.data.json.response.GetStreamListResponseJson
import com.mitanix.component_neighbours.data.json.response.GetNeighboursCompanyResponseJson
import com.mitanix.component_neighbours.data.json.response.GetNeighboursLocationsResponseJson
import com.squareup.moshi.Moshi
import defaults.CompanyRepositoryDefaults
import defaults.LocationListRepositoryDefaults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The forum stream and the neighbours directory as the backend sends them, read by the app's adapters. */
class ForumNeighboursJsonTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun streamItemsKeepTheirKind() {
        val body = """{"paging":{"is_last":true},"stream_items":[
            {"forum_post":{"id":4,"name":"Lost keys","content":"Found at the desk","comments_total":2,"author":{"id":9,"name":"Ann"}}},
            {"offer":{"id":5,"name":"Coffee -20%","is_used":false,"redeem_code":"C20"}}]}"""
        val stream = moshi.adapter(GetStreamListResponseJson::class.java).fromJson(body)!!

        assertEquals(true, stream.paging.is_last)
        assertEquals("Lost keys", stream.stream_items[0].forum_post?.name)
        assertEquals(2, stream.stream_items[0].forum_post?.comments_total)
        assertNull(stream.stream_items[0].offer)
        assertEquals("C20", stream.stream_items[1].offer?.redeem_code)
    }

    @Test
    fun locationsAndCompanyAreMapped() {
        val locations = moshi.adapter(GetNeighboursLocationsResponseJson::class.java)
            .fromJson("""{"locations":[{"id":1,"name":"Tower A","sub_locations":[{"id":2,"name":"Floor 3"}]}]}""")!!
            .locations.map { LocationListRepositoryDefaults.convert(it) }
        assertEquals("Floor 3", locations.single().subLocations.single().name)

        val company = CompanyRepositoryDefaults.convert(moshi.adapter(GetNeighboursCompanyResponseJson::class.java)
            .fromJson("""{"company":{"id":7,"name":"Acme","linkedin":"acme","image":{"id":3,"url":"http://x/3.png"}}}""")!!.company)
        assertEquals("Acme", company.name)
        assertEquals("http://x/3.png", company.image?.url)
    }
}
