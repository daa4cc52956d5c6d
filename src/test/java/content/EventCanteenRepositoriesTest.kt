package content

import com.mitanix.component_canteen.data.repository.CanteenListRepository
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_canteen.data.CanteenRepository
import com.mitanix.feature_event.data.EventDetailRepository
import com.mitanix.feature_event.data.EventListRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 17 data: event list tabs (paged, by date range, signed-in filters), event detail, canteen pages and detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EventCanteenRepositoriesTest {
    private val canteens = CanteenListRepository()
    private val backend = startContentBackend(module { single { canteens } })

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun eventTabsAndDetail() {
        val all = EventListRepository(EventListType.EVENT_ALL)
        all.listData.value = all.fetchEntities()
        assertEquals(20, all.getEntityCount())
        assertEquals(10, all.fetchMore()!!.size)
        assertEquals(listOf("Event 1"), EventListRepository(EventListType.TODAY).fetchEntities()!!.map { it.name })
        assertNull(EventListRepository(EventListType.MY_COMPANY).fetchEntities()) // signed out: no list
        assertEquals("+4207770007", EventDetailRepository(7).fetchEntity()!!.phone)
    }

    @Test
    fun canteenPagesAndDetailWithTodaysMenus() {
        canteens.listData.value = canteens.fetchEntities()
        assertEquals(5, canteens.getEntityCount())
        assertEquals(2, canteens.fetchMore()!!.size)
        val detail = CanteenRepository(2).fetchEntity()!!
        assertEquals(listOf("Soup of the day", "Chicken with rice"), detail.todayLunchMenus!!.map { it.name })
        assertEquals("08:00", detail.openingHours!!.first().fromValue)
    }
}
