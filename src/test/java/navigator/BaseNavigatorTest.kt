package navigator

import android.app.Application
import androidx.core.os.bundleOf
import main.MainViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** In-app navigation: a navigator's request reaches the activity's observer once, as sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseNavigatorTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun navigateReachesTheMainViewModelObserverOnce() {
        val mainViewModel = MainViewModel()
        startKoin { modules(module { single { mainViewModel } }) }
        val received = mutableListOf<Pair<Int, String?>>()
        mainViewModel.navigationEvents.observeForever { (id, bundle, _) -> received += id to bundle?.getString("userEmail") }

        object : BaseNavigator() {}.navigate(301, bundleOf("userEmail" to "user@tower.example"))

        assertEquals(listOf(301 to "user@tower.example"), received)
    }
}
