package com.mitanix.component_access

import com.mitanix.component_access.data.api.ParkingApi
import com.mitanix.component_access.data.json.request.CreateParkingReservationRequestJson
import com.mitanix.component_access.data.json.request.LicensePlateRequestJson
import com.mitanix.component_access.data.mapper.LicensePlateMapper
import com.mitanix.component_access.data.mapper.ParkingReservationMapper
import com.mitanix.component_access.data.mapper.ParkingSpotsMapper
import com.mitanix.component_access.domain.entity.ParkingReservationGuestState
import com.mitanix.component_access.domain.entity.ParkingReservationType
import com.squareup.moshi.Moshi
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The parking API against a mock server, through the app's JSON classes, adapters and mappers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ParkingApiTest {

    private val server = MockWebServer()
    private lateinit var api: ParkingApi

    @Before
    fun setUp() {
        server.start()
        api = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build().create(ParkingApi::class.java)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun licensePlatesAreReadAndEditedWithPatch() {
        server.enqueue(MockResponse().setBody("""{"license_plates":[{"license_plate":"AB-123","default":true,"uuid":"p1"}]}"""))
        server.enqueue(MockResponse().setBody("""{"updated":true,"license_plate":{"license_plate":"CD 456","default":false,"uuid":"p1"}}"""))

        val plates = api.getMyLicensePlates().execute().body()!!.license_plates!!.map(LicensePlateMapper::convert)
        assertEquals("AB-123", plates.single().licensePlate)
        assertEquals(true, plates.single().default)

        val edited = api.editLicensePlate("p1", LicensePlateRequestJson(licensePlate = "CD 456", default = false)).execute().body()!!
        assertEquals("CD 456", edited.license_plate?.license_plate)
        server.takeRequest()
        val request = server.takeRequest()
        assertEquals("PATCH", request.method)
        assertEquals("/parking/license-plates/p1", request.path)
        assertEquals("""{"license_plate":"CD 456","default":false}""", request.body.readUtf8())
    }

    @Test
    fun reservationIsPostedAndMapped() {
        server.enqueue(MockResponse().setBody("""{"uuid":"r1","arrival_uuid":"a1","company_uuid":"c1","deleted_at":null,
            "employee_uuid":"e1","end":"2026-12-16T10:00:00Z","guest_state":"inside","is_visitor":false,"license_plate":"AB-123",
            "reservation_id":"42","reservation_type":"employee_short_term","spot":{"uuid":"s1","company_uuid":"c1","location_uuid":"l1",
            "number":"7","occupied":true,"is_public":false,"status":"ok","label":"P7","type":"car","license_plate":null},
            "spot_number":"7","spot_uuid":"s1","start":"2026-12-16T09:00:00Z","user_uuid":"u1","visitor_uuid":null}"""))

        val json = api.createParkingReservation("u1",
            CreateParkingReservationRequestJson("s1", "2026-12-16T09:00:00Z", "2026-12-16T10:00:00Z")).execute().body()!!
        val reservation = ParkingReservationMapper.convert(json)!!

        assertEquals(ParkingReservationType.EMPLOYEE_SHORT_TERM, reservation.reservationType)
        assertEquals(ParkingReservationGuestState.INSIDE, reservation.guestState)
        assertEquals("P7", reservation.spot.label)
        assertEquals(9, reservation.start.toDateTime(org.joda.time.DateTimeZone.UTC).hourOfDay)
        val request = server.takeRequest()
        assertEquals("/parking/users/u1/reservations", request.path)
        assertEquals("""{"parking_spot_uuid":"s1","date_from":"2026-12-16T09:00:00Z","date_to":"2026-12-16T10:00:00Z"}""",
            request.body.readUtf8())
    }

    @Test
    fun occupancyIsReadForTheCompanies() {
        server.enqueue(MockResponse().setBody("""{"companies":[{"uuid":"c1","spots_count":{"free":3,"occupied":2,"reserved":1,
            "pool_free":4,"total":6}}],"spots_count":{"free":3,"occupied":2,"reserved":1,"pool_free":4,"total":6}}"""))

        val response = api.getParkingSpots("c1").execute().body()!!
        val spots = ParkingSpotsMapper.convert(response.companies.first { it.uuid == "c1" }.spots_count!!)

        assertEquals(listOf(3L, 2L, 1L, 4L, 6L), listOf(spots.free, spots.occupied, spots.reserved, spots.poolFree, spots.total))
        assertEquals("/parking/companies/c1/spots", server.takeRequest().path)
    }
}
