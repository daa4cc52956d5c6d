package com.mitanix.component_access

import com.mitanix.component_access.data.api.ParkingApi
import com.mitanix.component_access.data.mapper.ParkingSpotsMapper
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

/** The parking occupancy (dashboard) against a mock server, through the app's JSON classes and mapper. */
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
    fun occupancyIsReadForTheCompanies() {
        server.enqueue(MockResponse().setBody("""{"companies":[{"uuid":"c1","spots_count":{"free":3,"occupied":2,"reserved":1,
            "pool_free":4,"total":6}}],"spots_count":{"free":3,"occupied":2,"reserved":1,"pool_free":4,"total":6}}"""))

        val response = api.getParkingSpots("c1").execute().body()!!
        val spots = ParkingSpotsMapper.convert(response.companies.first { it.uuid == "c1" }.spots_count!!)

        assertEquals(listOf(3L, 2L, 1L, 4L, 6L), listOf(spots.free, spots.occupied, spots.reserved, spots.poolFree, spots.total))
        assertEquals("/parking/companies/c1/spots", server.takeRequest().path)
    }
}
