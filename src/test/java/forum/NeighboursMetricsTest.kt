package forum

import android.app.Application
import com.mitanix.component_neighbours.data.repository.NeighboursCompaniesListRepository
import com.mitanix.feature_neighbours.data.NeighboursCompanyRepository
import com.mitanix.feature_neighbours.data.NeighboursLocationListRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn

/** Neighbours directory and detail (jobs 26, 27). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NeighboursMetricsTest {
    private val backend = BackendStandIn().start().also {
        startStandInKoin(it, module { factory { (id: Long, fetch: Boolean) -> NeighboursCompaniesListRepository(id, fetch) } })
    }

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun locationsCompaniesAndCompanyDetail() {
        assertEquals(listOf("Tower A", "Tower B"), NeighboursLocationListRepository().fetchEntities()!!.map { it.name })
        assertEquals(listOf("Acme Corp"), NeighboursCompaniesListRepository(10L, false).fetchEntities()!!.map { it.name })
        assertEquals(2, NeighboursCompaniesListRepository(-1L, false).fetchEntities()!!.size)
        assertEquals("acme.example", NeighboursCompanyRepository(10L, 10L).fetchEntity()!!.url)
    }
}
