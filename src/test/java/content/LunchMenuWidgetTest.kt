/*
 * Hands ListRemoteViewsFactory an intent carrying a canteen id and lunch menus as JSON strings,
 * then checks the count, ids and row texts it builds.
 */
package content

import android.app.Application
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.feature_canteen.data.ListRemoteViewsFactory
import eu.dralania.swp.park125.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The lunch-menu widget's list rows, built from the menus the provider hands to its service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LunchMenuWidgetTest {
    @Test
    fun menusBecomeRows() {
        // Set before the factory formats any price.
        BuildingConfig.currency = "EUR"
        val context = RuntimeEnvironment.getApplication()
        // The second menu has no price or annotation and still becomes a row.
        val intent = Intent().putExtra("extra_canteen_key", 2L).putExtra("extra_canteen_lunch_menus_key",
            arrayOf("""{"id":21,"name":"Soup of the day","price":3.5,"annotation":"Served 11-14"}""", """{"id":22,"name":"Chicken"}"""))
        // onDataSetChanged reads the extras; count and items are read only after it.
        val factory = ListRemoteViewsFactory(context, intent).apply { onDataSetChanged() }

        assertEquals(2, factory.count)
        // The item id is the menu's own id, 22 for the second row.
        assertEquals(22L, factory.getItemId(1))
        // getViewAt returns RemoteViews; apply inflates them into real views under a FrameLayout
        // so the texts can be read.
        val row = factory.getViewAt(0).apply(context, FrameLayout(context))
        assertEquals("Soup of the day", row.findViewById<TextView>(R.id.textView_title).text.toString())
        assertEquals("Served 11-14", row.findViewById<TextView>(R.id.textView_annotation).text.toString())
        // 3.5 is printed with two decimals; the check only looks for 3.50, so where the currency
        // sits does not matter.
        assertEquals(true, row.findViewById<TextView>(R.id.textView_price).text.contains("3.50"))
    }
}
