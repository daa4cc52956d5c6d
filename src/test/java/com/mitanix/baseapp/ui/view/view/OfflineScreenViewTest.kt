package com.mitanix.baseapp.ui.view.view

import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.mitanix.baseapp.BaseTestApp
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.idleMain
import com.mitanix.baseapp.startBaseBackend
import com.mitanix.baseapp.ui.viewmodel.OfflineScreenViewModel
import eu.dralania.swp.park125.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Base job 11: the overlay asks to sign in, goes when the user signs in, and shows "offline". */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseTestApp::class)
class OfflineScreenViewTest {
    private val backend = startBaseBackend(module { factory { OfflineScreenViewModel() } })

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun overlayFollowsSignInAndConnection() {
        val appState = GlobalContext.get().get<AppStateRepository>()
        appState.saveEntity(appState.requireAppState().copy(authState = AuthState.DEFAULT))
        idleMain()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = OfflineScreenView(activity, null).also { activity.setContentView(it) }
        var logins = 0
        view.bind(activity, false, OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS, OfflineScreenModuleType.FORUM, { logins++ }, null)
        idleMain()
        val message = view.findViewById<TextView>(R.id.txtMessage)
        assertEquals(activity.getString(R.string.offline_screen_forum_login_message), message.text)
        view.findViewById<View>(R.id.btnAction).performClick()
        assertEquals(1, logins)

        appState.saveEntity(appState.requireAppState().copy(authState = AuthState.VERIFIED))
        idleMain()
        assertEquals(View.GONE, view.getChildAt(0).visibility)

        view.updateAuthState(true, null)
        idleMain()
        assertEquals(View.VISIBLE, view.getChildAt(0).visibility)
        assertEquals(activity.getString(R.string.offline_screen_offline_message), message.text)
    }
}
