package com.mitanix.base.ui.view

import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.mitanix.baseapp.TestHostActivity
import com.mitanix.baseapp.BaseTestApp
import com.mitanix.baseapp.idleMain
import com.mitanix.baseapp.testGraph
import main.MainViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Base job 2: a navigation event of MainViewModel moves the activity's NavController. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseTestApp::class)
class BaseActivityNavigationTest {

    class HostActivity : TestHostActivity() {
        override val navHostId = android.view.View.generateViewId()
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = navHostId })
            val host = NavHostFragment()
            supportFragmentManager.beginTransaction().add(navHostId, host).commitNow()
            testGraph(host.navController, 1 to Fragment::class.java, 2 to Fragment::class.java)
        }
    }

    private val events = MainViewModel()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun navigationEventNavigates() {
        startKoin { modules(module { single { events } }) }
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        events.navigate(2, bundleOf("itemId" to 7L))
        idleMain()
        val entry = activity.getNavController().currentBackStackEntry!!
        assertEquals(2, entry.destination.id)
        assertEquals(7L, entry.arguments?.getLong("itemId"))
    }
}
