package start

import android.content.Intent
import android.net.Uri
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.swp.device.ShadowApp
import eu.dralania.swp.park125.R
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Shell jobs at the app's start: access-token refresh and launch-intent routing. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class ShellJobsTest {
    private lateinit var start: AppStart

    @Before
    fun setUp() { start = AppStart() }

    @After
    fun tearDown() = start.end()

    @Test
    fun aTokenExpiringWithin48HoursIsRefreshedBeforeTheDashboard() {
        start.signIn()
        val appState = GlobalContext.get().get<AppStateRepository>()
        val old = appState.requireAppState().token!!
        val soon = ISODateTimeFormat.dateTimeNoMillis().print(DateTime.now().plusHours(1))
        appState.saveEntity(appState.requireAppState().copy(token = old.copy(expires = soon)))
        start.settle()
        start.launch()
        assertNotEquals(old.accessToken, appState.requireAppState().token!!.accessToken)
        assertEquals(R.id.navDashboard, start.nav.currentDestination?.id)
    }

    @Test
    fun aDeepLinkAtLaunchOpensItsScreen() {
        start.signIn()
        start.launch(Intent(Intent.ACTION_VIEW, Uri.parse("building-app://eventDetail")).putExtra("eventItemId", 1L))
        assertEquals(19, start.nav.currentDestination?.id)
    }
}
