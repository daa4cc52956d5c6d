package com.mitanix.baseapp.ui.activity

import android.view.View
import androidx.navigation.NavController
import com.mitanix.base.ui.view.BaseActivity
import eu.dralania.swp.park125.R
import ui.extensions.setVisibleOrGone
import viewmodel.FlagViewModel

/**
 * The app's activity base: its view model is the screen configuration the fragments report their
 * loading state to, the progress view follows that state, and the bottom navigation is set up
 * again when the screen is.
 */
abstract class BaseSwpActivity : BaseActivity() {

    /** The activity's view model; its flag is the loading state of the current screen. */
    abstract val baseViewModel: FlagViewModel

    @get:JvmName("navControllerOfHost")
    val navController: NavController
        get() = getNavController()

    abstract fun openDashboard()

    abstract fun setupBottomNavigation()

    override fun getScreenConfig(): FlagViewModel = baseViewModel

    override fun setupScreen() {
        setupBottomNavigation()
    }

    /** Shows the progress view (id progressBar, when the layout has one) while the screen loads. */
    override fun observeScreenState() {
        getScreenConfig().liveData.observe(this) { loading ->
            findViewById<View>(R.id.progressBar)?.setVisibleOrGone(loading == true)
        }
    }
}
