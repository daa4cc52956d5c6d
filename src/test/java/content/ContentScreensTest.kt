package content

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.BaseTestApp
import com.mitanix.baseapp.domain.usecase.UploadImageUseCase
import com.mitanix.component_settings.data.repository.SettingsRepository
import org.joda.time.DateTime
import com.mitanix.baseapp.awaitMain
import com.mitanix.baseapp.TestHostActivity
import com.mitanix.baseapp.idleMain
import com.mitanix.baseapp.testGraph
import android.os.Bundle
import android.widget.FrameLayout
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.Robolectric
import com.mitanix.baseapp.startBaseBackend
import com.mitanix.component_about.data.api.AboutApi
import com.mitanix.component_about.data.repository.AboutRepository
import com.mitanix.component_about.data.repository.PlacesRepository
import com.mitanix.component_canteen.data.api.CanteenApi
import com.mitanix.component_canteen.data.repository.CanteenListRepository
import com.mitanix.feature_about.ui.view.AboutAppFragment
import com.mitanix.feature_about.ui.view.AmenitiesFilterFragment
import com.mitanix.feature_about.ui.view.AmenitiesMapFragment
import com.mitanix.feature_about.ui.view.RetailerDetailFragment
import com.mitanix.feature_about.ui.view.RetailerListFragment
import com.mitanix.feature_canteen.data.CanteenRepository
import com.mitanix.feature_canteen.ui.view.CanteenDetailFragment
import com.mitanix.feature_canteen.ui.view.CanteenListFragment
import com.mitanix.feature_profile.ui.view.ProfileFragment
import com.mitanix.swp.di.ui.AboutAppDefinition
import com.mitanix.swp.di.ui.BuildingInfoDefinition
import com.mitanix.swp.di.ui.GuideListDefinition
import com.mitanix.component_about.data.repository.BuildingInfoDetailRepository
import com.mitanix.component_about.data.repository.GuidesRepository
import com.mitanix.feature_about.ui.view.BuildingInfoFragment
import com.mitanix.feature_about.ui.view.GuideListFragment
import com.mitanix.swp.di.ui.AmenitiesFilterDefinition
import com.mitanix.swp.di.ui.AmenitiesMapDefinition
import com.mitanix.swp.di.ui.CanteenDetailDefinition
import com.mitanix.swp.di.ui.CanteenListDefinition
import com.mitanix.swp.di.ui.ProfileDefinition
import com.mitanix.swp.di.ui.RetailerDetailDefinition
import com.mitanix.swp.di.ui.RetailerListDefinition
import forum.callback.ForumActionListener
import java.lang.reflect.Proxy
import main.MainViewModel
import navigation.CanteenNavigator
import navigation.InvitationNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** The content screens as the app opens them: each shows the backend stand-in's data or reaches the next screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseTestApp::class)
class ContentScreensTest {
    /** Calls the screens make on the app's navigator (NavigationRouter implements these interfaces). */
    private val navigated = mutableListOf<String>()
    private val navigator = Proxy.newProxyInstance(javaClass.classLoader,
        arrayOf(ForumActionListener::class.java, CanteenNavigator::class.java, InvitationNavigator::class.java)) { _, m, a ->
        navigated += m.name + (a?.firstOrNull()?.let { "($it)" } ?: ""); null
    }

    @After
    fun tearDown() = stopKoin()

    private fun start() = BuildingConfig.run {
        assetsRoot = "http://127.0.0.1:9"; buildingName = "Park Tower"; buildingGpsLat = 50.07; buildingGpsLng = 14.43
        appVersionName = "1.0"; currency = "CZK"; appBuildDate = DateTime(2026, 1, 1, 0, 0)
    }.let { startBaseBackend(module {
        single { get<Retrofit>().create(AboutApi::class.java) }
        single { get<Retrofit>().create(CanteenApi::class.java) }
        single { navigator as ForumActionListener }
        single { navigator as CanteenNavigator }
        single { navigator as InvitationNavigator }
        single { PlacesRepository() }
        single { AboutRepository() }
        factory { CanteenListRepository() }
        factory { CanteenRepository(it.get()) }
        viewModel(definition = AboutAppDefinition)
        viewModel(definition = AmenitiesFilterDefinition)
        viewModel(definition = AmenitiesMapDefinition)
        viewModel(definition = RetailerListDefinition)
        viewModel(definition = RetailerDetailDefinition)
        viewModel(definition = CanteenListDefinition)
        viewModel(definition = CanteenDetailDefinition)
        viewModel(definition = ProfileDefinition)
        factory { GuidesRepository() }
        single { BuildingInfoDetailRepository() }
        viewModel(definition = GuideListDefinition)
        viewModel(definition = BuildingInfoDefinition)
        single { SettingsRepository() }
        single { MainViewModel() }
        single { UploadImageUseCase() }
    }) }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    class NavActivity : TestHostActivity() {
        public override val navHostId = View.generateViewId()
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = navHostId })
        }
    }

    /** Opens the screen the way the app does: as a destination of the activity's NavHostFragment, with its arguments. */
    private fun <F : Fragment> open(type: Class<F>, vararg args: Pair<String, Any?>): F {
        val activity = Robolectric.buildActivity(NavActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(activity.navHostId, host).commitNow()
        testGraph(host.navController, 1 to Fragment::class.java, 2 to type)
        host.navController.navigate(2, bundleOf(*args))
        idleMain()
        @Suppress("UNCHECKED_CAST")
        return host.childFragmentManager.primaryNavigationFragment as F
    }

    private fun shows(fragment: Fragment, text: String) = awaitMain { texts(fragment.view).any { text in it } }








    @Test
    fun profileShowsTheUser() {
        start()
        val json = """{"id":7,"uuid":"u7","email":"ann@example.com","name":"Ann","surname":"Lee","permissions":{}}"""
        val profile = open(ProfileFragment::class.java, "profileJson" to json)
        shows(profile, "Ann Lee")
        assertEquals(View.VISIBLE, profile.requireView().findViewById<View>(eu.dralania.swp.park125.R.id.cardViewContacts).visibility)
        assertTrue(texts(profile.view).contains("ann@example.com"))
    }

}
