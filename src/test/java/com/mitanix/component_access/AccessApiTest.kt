package com.mitanix.component_access

import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.component_access.data.json.request.MarkCardAsLostRequestJson
import com.mitanix.component_access.data.mapper.CardDetailMapper
import com.squareup.moshi.Moshi
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Plastic cards: list and "mark as lost" through the access API, the card JSON and its mapper. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccessApiTest {

    @Test
    fun plasticCardIsListedAndMarkedLost() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""[{"uuid":"k1","card_number":"0042","type":"plastic","state":"assigned",
            "provider":"HID","facility_code":null,"device":null,"serial_number":null,"created_at":"2026-01-02T03:04:05Z"}]"""))
        server.enqueue(MockResponse().setBody("""{"uuid":"k1","card_number":"0042","type":"plastic","state":"lost",
            "provider":"HID","facility_code":null,"device":null,"serial_number":null,"created_at":null}"""))
        server.start()
        val api = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build().create(AccessApi::class.java)

        val card = CardDetailMapper.convert(api.getPlasticCardList("u1").execute().body()!!.single())
        assertEquals("0042", card.cardNumber)
        assertEquals(2026, card.createdAt!!.year)

        val lost = CardDetailMapper.convert(api.markCardAsLost("u1", "k1", MarkCardAsLostRequestJson()).execute().body()!!)
        assertEquals("lost", lost.state)
        assertNull(lost.createdAt)

        assertEquals("/users/u1/cards?types%5B%5D=plastic&states%5B%5D=deactivated&states%5B%5D=lost&states%5B%5D=unassigned&states%5B%5D=assigned",
            server.takeRequest().path)
        val patch = server.takeRequest()
        assertEquals("PATCH", patch.method)
        assertEquals("/users/u1/cards/k1/plastic", patch.path)
        assertEquals("""{"state":"lost"}""", patch.body.readUtf8())
        server.shutdown()
    }
}
