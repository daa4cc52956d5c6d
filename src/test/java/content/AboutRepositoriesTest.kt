/*
 * Runs GuidesRepository and PlacesRepository against the server started by startContentBackend,
 * whose Koin module also registers these two instances. The guides test reads the first page, the
 * next page and one guide's detail. The places test checks the ordering and a category filter
 * applied through LiveData.
 */
package content

import com.mitanix.component_about.data.repository.GuideDetailRepository
import com.mitanix.component_about.data.repository.GuidesRepository
import com.mitanix.component_about.data.repository.PlacesRepository
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The about repositories' rules: guides page until the last page, places list retailers first and filter by category. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AboutRepositoriesTest {
    private val guides = GuidesRepository()
    private val places = PlacesRepository()
    /**
     * Started in a field initializer, so each test instance gets its own server and Koin context;
     * tearDown must stop both, or the next startKoin would find Koin already running.
     */
    private val backend = startContentBackend(module { single { guides }; single { places } })

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun guidesPageThenLastPageAndDetail() {
        // fetchEntities returns the first page, which is put into listData by hand before counting
        // and paging.
        guides.listData.value = guides.fetchEntities()
        assertEquals(20, guides.getEntityCount())
        assertEquals(5, guides.fetchMore()!!.size)
        // Runs what fetchMore posted to the main looper so refreshing can be read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, guides.refreshing.value) // the last page stops paging
        val detail = GuideDetailRepository(21).fetchEntity()!!
        assertEquals("guide-21.pdf", detail.attachments!!.single().fileName)
    }

    @Test
    fun placesRetailersFirstAndFilteredByCategory() {
        val list = places.fetchEntities()!!
        assertEquals(3, list.size)
        // Retailers come first: the first entry has retailer true and the last does not.
        assertTrue(list.first().retailer == true && list.last().retailer != true)
        places.listData.value = list
        // An observer keeps filteredPlaces active so it updates when selectedCategoryIds changes.
        places.filteredPlaces.observeForever { }
        // Selecting only category 3 leaves the one matching place.
        places.selectedCategoryIds.value = setOf(3L)
        assertEquals(listOf("Corner shop"), places.filteredPlaces.value!!.map { it.name })
    }
}
