package com.mitanix.swp.ui.fragment

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.mitanix.base.ui.view.BaseActivity
import main.MainViewModel
import viewmodel.FlagViewModel
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.AppFamily
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel
import eu.dralania.swp.park125.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.keystore.AndroidKeyStoreStandIn

/** Developer mode (dest 47): the switches store their settings, pseudo-ID asks first, the label resets the tutorial. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeveloperModeFragmentTest {

    private lateinit var repository: AppStateRepository

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        BuildingConfig.appFamily = AppFamily.SLG // App.onCreate sets it; the screens read it
        val context = RuntimeEnvironment.getApplication()
        val preferences = EncryptedSharedPreferences.create(
            context, "developer_mode_test",
            MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ) as EncryptedSharedPreferences
        startKoin {
            modules(module {
                single { preferences }
                single { FirebaseAnalytics.getInstance(context) }
                single { AppStateRepository() }
                single { MainViewModel() }
                viewModel { DeveloperModeViewModel() }
            })
        }
        repository = GlobalContext.get().get()
        repository.saveEntity(AppState(tutorialState = TutorialState.FINISHED))
    }

    @After
    fun tearDown() = stopKoin()

    private fun switches(view: View): List<SwitchMaterial> = when (view) {
        is SwitchMaterial -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { switches(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun switchesStoreSettingsAndLabelResetsTheTutorial() {
        val activity = Robolectric.buildActivity(Host::class.java)
            .also { it.get().setTheme(R.style.Theme_Swp) }.setup().get()
        val fragment = DeveloperModeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle() // the binding sets its listeners on the next frame
        val (bleAccess, pseudoId, lunchMenus) = switches(fragment.requireView())

        bleAccess.performClick()
        lunchMenus.performClick()
        pseudoId.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(repository.getPreference(PreferenceKey.BLE_MOBILE_ACCESS_ENABLED))
        assertTrue(repository.getPreference(PreferenceKey.LUNCH_MENUS_ALWAYS_VISIBLE_ENABLED))
        assertNotNull(ShadowDialog.getLatestDialog()) // pseudo-ID is confirmed first

        findLabel(fragment.requireView())!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TutorialState.DEFAULT, repository.requireAppState().tutorialState)
    }

    /** A plain host screen of the app's activity base. */
    class Host : BaseActivity() {
        override val navHostId = 0
        override fun getScreenConfig() = FlagViewModel()
        override fun setupScreen() = Unit
        override fun observeScreenState() = Unit
    }

    private fun findLabel(view: View): View? = when {
        view is android.widget.TextView && view !is SwitchMaterial && view.text == view.context.getString(R.string.developer_mode_reset_tutorial) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findLabel(view.getChildAt(it)) }
        else -> null
    }
}
