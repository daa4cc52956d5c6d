package com.mitanix.baseapp.ui.view.view

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.BaseTestApp
import com.mitanix.baseapp.idleMain
import com.mitanix.baseapp.testGraph
import com.mitanix.swp.di.ui.InternetConnectionErrorDefinition
import eu.dralania.swp.park125.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.extensions.getSavedStateLiveData

/** Base job 12: "try again" closes the dialog when online and leaves its result for the screen below. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseTestApp::class)
class InternetConnectionErrorDialogTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun tryAgainClosesWithAResult() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.Theme_Swp) }.setup().get()
        startKoin { modules(module {
            single { FirebaseAnalytics.getInstance(activity) }
            viewModel(definition = InternetConnectionErrorDefinition)
        }) }
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val nav = host.navController
        testGraph(nav, 1 to Fragment::class.java, 500 to InternetConnectionErrorDialogFragment::class.java)
        idleMain()
        val screen = host.childFragmentManager.primaryNavigationFragment!!
        nav.navigate(500)
        idleMain()
        val dialog = host.childFragmentManager.fragments.filterIsInstance<InternetConnectionErrorDialogFragment>().single()
        assertEquals(false, dialog.isCancelable)
        dialog.binding.btnTryItAgain.performClick()
        idleMain()
        assertEquals(1, nav.currentDestination?.id)
        assertEquals("", screen.getSavedStateLiveData<String>(InternetConnectionErrorDialogFragment.DIALOG_COMPLETED_KEY)?.value)
    }
}
