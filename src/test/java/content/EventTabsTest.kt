/*
 * Builds EventListsViewModel over an AppStateRepository and EncryptedSharedPreferences provided
 * through Koin. It then saves two auth states and reads the tab list the view model publishes
 * after each. The preferences need a keystore, and the view model needs Koin and the app family,
 * so those are set up first. Each save is followed by idling the main looper before the tabs are
 * read.
 */
package content

import android.app.Application
import android.os.Looper
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.mitanix.base.domain.AppFamily
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.component_event.domain.entity.EventListType.EVENT_ALL
import com.mitanix.component_event.domain.entity.EventListType.MY_BUILDING
import com.mitanix.component_event.domain.entity.EventListType.MY_COMPANY
import com.mitanix.component_event.domain.entity.EventListType.THIS_WEEK
import com.mitanix.component_event.domain.entity.EventListType.TODAY
import com.mitanix.feature_event.ui.viewmodel.EventListsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.keystore.AndroidKeyStoreStandIn

/** The events screen's tabs: All, Today, This week; My company and My building once signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventTabsTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun signedInUserGetsCompanyAndBuildingTabs() {
        // Installed before MasterKey.Builder runs, because building the master key uses the
        // Android keystore, which Robolectric does not provide by itself.
        AndroidKeyStoreStandIn.install()
        // A static setting that stays set after the test, since tearDown only stops Koin.
        BuildingConfig.appFamily = AppFamily.SWP
        val context = RuntimeEnvironment.getApplication()
        val preferences = EncryptedSharedPreferences.create(context, "events_test",
            MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM) as EncryptedSharedPreferences
        val appState = AppStateRepository()
        // Koin must hold both singletons before EventListsViewModel is constructed.
        startKoin { modules(module { single { preferences }; single { appState } }) }
        val tabs = EventListsViewModel().listTypes
        // An observer keeps listTypes active so its value follows the saved state.
        tabs.observeForever { }
        appState.saveEntity(appState.requireAppState().copy(authState = AuthState.DEFAULT))
        // Lets the change from saveEntity reach listTypes before the value is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(EVENT_ALL, TODAY, THIS_WEEK), tabs.value)

        // VERIFIED with a user id adds the company and building tabs after the three general ones.
        appState.saveEntity(appState.requireAppState().copy(authState = AuthState.VERIFIED, userId = 5))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(EVENT_ALL, TODAY, THIS_WEEK, MY_COMPANY, MY_BUILDING), tabs.value)
    }
}
