/*
 * Hosts the app's main screen: it inflates the main binding, builds the navigation graph once the
 * view model has checked the access token, and keeps the bottom navigation, the central menu
 * button and its bottom sheet menu in step with view model LiveData. Settings from the view model
 * drive in-app update checks through the Play Core AppUpdateManager, whose install listener is
 * registered in initAppState and removed in onDestroy. User messages, the delayed blocking spinner
 * and per-destination screenshot blocking are all wired up by observers set in onCreate. On each
 * resume the activity may end and relaunch its process when the active configuration differs from
 * the selected one.
 */
package com.mitanix.swp.ui.activity

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.edit
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.baseapp.domain.utils.applyItemPadding
import com.mitanix.baseapp.domain.utils.revealCircular
import com.mitanix.baseapp.domain.utils.revealWhenLaidOut
import com.mitanix.baseapp.ui.activity.BaseSwpActivity
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.baseapp.ui.view.view.SwpDiagonalMenuLayout
import swp.databinding.ActivityMainBinding
import com.mitanix.swp.ui.nav.createSwpGraph
import com.mitanix.swp.ui.viewmodel.AppActivityViewModel
import app.ui.dialog.BottomSheetDialog
import app.access.UserMessage
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.swp.park125.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.mitanix.base.domain.AppContextHolder
import core.appState
import util.pendingIntentFlags
import org.koin.android.ext.android.inject
import ui.extensions.setGone
import ui.extensions.setInvisible
import ui.extensions.setVisible
import menu.MenuAdapter
import viewmodel.FlagViewModel as BaseViewModel
import kotlin.system.exitProcess

class AppActivity : BaseSwpActivity(), InstallStateUpdatedListener {

    companion object {
        /**
         * Key in the encrypted preferences; a missing value reads as true, so the secondary screen
         * can open once before the flag is stored as false.
         */
        private const val KEY_SHOW_APP_UPDATED = "showAppUpdated"

        /**
         * Request code passed to startUpdateFlowForResult and matched again in onActivityResult.
         */
        private const val OTA_UPDATE_REQUEST_CODE = 66

        /**
         * Milliseconds between killing the process and the alarm that relaunches AppActivity.
         */
        private const val RESTART_APP_SPLASH_DELAY = 100L
        /**
         * Request code of the restart PendingIntent; with FLAG_CANCEL_CURRENT a second restart
         * replaces the earlier pending one.
         */
        private const val RESTART_ALARM_REQUEST_CODE = 123_456

        private const val BLOCKING_SPINNER_DELAY = 100L // in millis
    }

    lateinit var binding: ActivityMainBinding

    override val navHostId: Int
        get() = R.id.navHostFragment

    /**
     * Hands the same AppActivityViewModel instance to the base activity under its base type.
     */
    override val baseViewModel: BaseViewModel
        get() = viewModel

    private val viewModel: AppActivityViewModel by viewModels()

    private val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(this)
    }

    /**
     * Lazy because it reads binding, so it must not be touched before onCreate has set the content
     * view.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<LinearLayout> by lazy {
        BottomSheetBehavior.from(binding.bottomSheet)
    }

    /**
     * Every caller, including the destination listener, goes through the lazy bottomSheetBehavior,
     * so this is only safe after binding exists.
     */
    private val hideBottomSheetMenu: () -> Unit = {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private val encryptedPrefs by inject<EncryptedSharedPreferences>()
    private var messageDialog: BottomSheetDialog? = null

    /**
     * Built lazily so the Observer is created once and the same instance is registered in onCreate
     * and cleared in onDestroy.
     */
    private val userMessageObserver by lazy {
        Observer<UserMessage> { userMessage ->
            when {
                userMessage == UserMessage.Unlocking -> {
                    Toast.makeText(this, R.string.access_label_unlocking, Toast.LENGTH_SHORT).show()
                }

                userMessage == UserMessage.Locked -> {
                    Toast.makeText(this, R.string.access_label_locked, Toast.LENGTH_SHORT).show()
                }

                // A warning whose payload has no user_message shows nothing.
                userMessage is UserMessage.Warning -> userMessage.payload().user_message?.let { msg ->
                    showUserMessageDialog(getString(R.string.global_label_warning), msg)
                }

                // Errors always show the fixed generation-failed text; nothing from the error
                // itself is displayed.
                userMessage is UserMessage.Error -> showUserMessageDialog(
                    getString(R.string.global_label_error),
                    getString(R.string.access_generating_error_failed)
                )
            }
        }
    }

    // - override ------------------------------------------------------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Swp)
        super.onCreate(savedInstanceState)
        // The layout's generic binding is cast to ActivityMainBinding; the cast throws if the
        // inflated layout produces another binding class.
        binding = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.app_activity) as ActivityMainBinding
        binding.run {
            lifecycleOwner = this@AppActivity
            viewModel = this@AppActivity.viewModel
        }

        // Runs on every navigation change, so the secure flag is cleared again for every
        // destination other than 24, and an open bottom sheet menu is closed on each move.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            // Screenshots are blocked on destination 24
            if (destination.id == 24) {
                window.run {
                    addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)
                }
            } else {
                window.run {
                    clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)
                }
            }

            viewModel.currentFragmentId.value = destination.id
            hideBottomSheetMenu()
        }

        viewModel.userMessage.observe(this, userMessageObserver)

        observeBlockingProgress()
        setupBottomNavigation()
        initAppState()

        // Runs last, after the observers exist, because the navigation graph is only assigned
        // inside its callback.
        checkAccessToken()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        viewModel.handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs before the update check; if the configurations differ the process exits here and
        // the rest of onResume never runs.
        restartApp()
        // Resumes an update left waiting: when the reported install status is 11, completeUpdate
        // is called, the same check onStateUpdate makes while the activity lives.
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.installStatus() == 11) {
                    appUpdateManager.completeUpdate()
                }
            }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handle result of the in-app update
        when (requestCode) {
            // Only a RESULT_OK from the update flow shows the Snackbar; cancellations, failures
            // and other request codes are ignored.
            OTA_UPDATE_REQUEST_CODE -> {
                when (resultCode) {
                    RESULT_OK -> {
                        binding.run {
                            Snackbar.make(
                                coordinatorLayout,
                                R.string.dashboard_label_appUpdated,
                                -1
                            ).apply { show() }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        appUpdateManager.unregisterListener(this)
        viewModel.userMessage.removeObservers(this)
    }

    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == 11) {
            appUpdateManager.completeUpdate()
        }
    }

    override fun onBackPressed() {
        // Only the fully expanded sheet is closed by back; any other state, including mid-drag,
        // falls through to the default back handling.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            hideBottomSheetMenu()
        } else {
            super.onBackPressed()
        }
    }

    override fun openDashboard() {
        viewModel.openDashboard()
    }

    // ---------------------------------------------------------------------------------------

    private fun checkAccessToken() {
        // The lambda runs only once the view model's token check calls it, and the graph is
        // assigned after the when in every branch, so a state outside DEFAULT and FINISHED keeps
        // the graph's own start destination.
        viewModel.checkAccessToken {
            val appState = viewModel.appStateRepository.requireAppState()
            val navGraph = navController.createSwpGraph()

            when (appState.tutorialState) {
                TutorialState.DEFAULT -> {
                    navGraph.setStartDestination(80)
                }

                TutorialState.FINISHED -> {
                    // A signed-in user keeps the default start destination and the launch intent
                    // is forwarded to the view model; a signed-out user starts at destination 5.
                    if (appState.authState.isSignedIn) {
                        viewModel.handleIntent(intent)
                    } else {
                        navGraph.setStartDestination(5)
                    }
                }

                else -> {}
            }

            navController.graph = navGraph
        }
    }

    /**
     * With a non-null string the update (type 1) starts only if it parses above 4637: "4700"
     * starts it, "4637" or a non-number such as "abc" (read as 0) does not. With null, the update
     * (type 0) starts only when the installed version is at least one day stale, a missing
     * staleness counting as 0.
     */
    private fun checkForUpdates(s: String?) {
        if (s != null) {
            appUpdateManager.appUpdateInfo
                .addOnSuccessListener { appUpdateInfo ->
                    if (appUpdateInfo.updateAvailability() == 2 && (s.toIntOrNull() ?: 0) > 4637) {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            1,
                            this, OTA_UPDATE_REQUEST_CODE
                        )
                    }
                }
        } else {
            appUpdateManager.appUpdateInfo
                .addOnSuccessListener { appUpdateInfo ->
                    if (appUpdateInfo.updateAvailability() == 2 && (appUpdateInfo.clientVersionStalenessDays() ?: 0) >= 1) {
                        appUpdateManager
                            .startUpdateFlowForResult(
                                appUpdateInfo,
                                0,
                                this, OTA_UPDATE_REQUEST_CODE
                            )
                    }
                }
        }
    }

    private fun initAppState() {
        // Runs on every settings emission, so the update check and the SALTO-only call repeat each
        // time new settings arrive.
        viewModel.settingsLiveData.observe(this) {
            it?.minimalAndroidVersion?.let { minVersion -> checkForUpdates(minVersion) }
            if (it?.cardProviders?.contains(CardProvider.SALTO) == true) {
                com.oblevex.justinmobile.sdk.hce.c.i(this)
            }
        }
        viewModel.run {
            // The secondary screen opens only if a user is already loaded and the flag is still
            // unset; the flag is then written false whether or not a user was present, so a first
            // start without a user never shows it.
            if (userLiveData.value != null) {
                if (encryptedPrefs.getBoolean(KEY_SHOW_APP_UPDATED, true)) {
                    viewModel.openSecondaryScreen()
                }
            }
            encryptedPrefs.edit {
                putBoolean(KEY_SHOW_APP_UPDATED, false)
            }
        }
        // The same listener is unregistered in onDestroy.
        appUpdateManager.registerListener(this)
    }

    /**
     * Menu items are shown or hidden once from BuildingConfig, while the profile item's title and
     * click handling follow the signed-in state for as long as the activity lives.
     */
    override fun setupBottomNavigation() {
        (binding.bottomNavigation as BottomNavigationView).run {
            setupWithNavController(navController)
            menu.run {
                findItem(R.id.navDashboard).isVisible = BuildingConfig.dashboardHome
                findItem(R.id.navAmenities).isVisible = BuildingConfig.dashboardAmenities
                findItem(R.id.navAbout).isVisible = BuildingConfig.dashboardAbout
                findItem(R.id.navMyProfile).isVisible = BuildingConfig.dashboardProfile
                findItem(R.id.navCentralButton).isVisible =
                    BuildingConfig.dashboardCentralButton
                viewModel.appStateRepository.liveEntity.observe(this@AppActivity) { appState ->
                    findItem(R.id.navMyProfile)?.let {
                        when (appState?.authState?.isSignedIn == true) {
                            true -> {
                                it.title = getString(R.string.dashboard_toolbar_button_me)
                                // Returning false leaves the click unconsumed, so the navigation
                                // set up by setupWithNavController still happens.
                                it.setOnMenuItemClickListener {
                                    false
                                }
                            }

                            false -> {
                                it.title = getString(R.string.dashboard_toolbar_button_login)
                                // Returning true consumes the click, so a signed-out user is sent
                                // to the dashboard instead of the profile destination.
                                it.setOnMenuItemClickListener {
                                    viewModel.openDashboard()
                                    true
                                }
                            }
                        }
                    }
                }
            }
        }

        hideBottomSheetMenu()

        // Animations run only on a real change: reveal when it should be visible but is not,
        // collapse when it is visible but should not be. If the reveal throws, the views are
        // simply made visible.
        viewModel.mainTabVisible.observe(this) { visible ->
            if (!BuildingConfig.dashboardCentralButton) {
                binding.fabMenu.setGone()
                binding.imgMenuPlusIcon.setGone()
            } else {
                if (visible && binding.fabMenu.visibility != View.VISIBLE) {
                    try {
                        revealWhenLaidOut(binding.fabMenu)
                        revealWhenLaidOut(binding.imgMenuPlusIcon)
                    } catch (e: Exception) {
                        binding.fabMenu.setVisible()
                        binding.imgMenuPlusIcon.setVisible()
                    }
                    // The bottom gradient is only shown when isBuildingFlag is false, but it is
                    // hidden in both cases.
                    if (!viewModel.isBuildingFlag()) binding.bgBottomGradient.setVisible()
                } else if (!visible && binding.fabMenu.visibility == View.VISIBLE) {
                    try {
                        revealCircular(binding.fabMenu)
                        revealCircular(binding.imgMenuPlusIcon)
                    } catch (e: Exception) {
                    }
                    binding.bgBottomGradient.setGone()
                }
            }
        }

        // Posted to the button's message queue so the sheet callbacks and margins are set up after
        // the current layout pass has been queued.
        binding.fabMenu.post {
            if (BuildingConfig.dashboardCentralButton) {
                setupBottomMenu(bottomSheetBehavior)
            }
        }
    }

    private fun setupBottomMenu(bottomSheetBehavior: BottomSheetBehavior<*>) {
        val recyclerViewId = R.id.recyclerViewMenu
        val maxDiagonal =
            resources.getDimension(R.dimen.diagonal_frame_layout_max_height).toInt()

        binding.fabMenu.setOnClickListener { onFabMenuClick(bottomSheetBehavior, it) }

        // Resting bottom margin of the button; onSlide scales from this value, so changing it
        // changes the whole slide animation.
        val fabInitialBottomMargin = resources.getDimension(
            if (viewModel.isBuildingFlag()) R.dimen.dimen_20 else R.dimen.dimen_32
        ).toInt()
        (binding.fabMenu.layoutParams as androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams).run {
            bottomMargin = fabInitialBottomMargin
            binding.fabMenu.layoutParams = this
        }

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset is negative while the sheet moves towards hidden, so
                // (calculateOffset + 1) goes from 1 (shown) down to 0 (hidden)
                val calculateOffset = if (slideOffset < 0) {
                    slideOffset
                } else {
                    0f
                }

                val diagonalFrameLayout =
                    findViewById<View>(R.id.dialogMenuFrameLayout) as? SwpDiagonalMenuLayout
                diagonalFrameLayout?.setDiagonalHeight(maxDiagonal.toFloat() * (calculateOffset + 1))

                binding.run {
                    imgMenuPlusIcon.rotation = (calculateOffset + 1) * 45f

                    imgNavOverlap.alpha = (calculateOffset + 1) / 2f

                    fabMenu.run {
                        (layoutParams as androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams).run {
                            bottomMargin =
                                (fabInitialBottomMargin + (fabInitialBottomMargin * (calculateOffset + 1))).toInt()
                            binding.fabMenu.layoutParams = this
                        }
                    }
                }

                // Blur goes from the full dimen_16 value when the sheet is open down to zero when
                // it is hidden.
                val blurValue = resources.getDimension(R.dimen.dimen_16) * (calculateOffset + 1)

                // Clamps the radius so a negative value is never passed to the blur view.
                val blurInnerValue = when {
                    blurValue > 0f -> blurValue
                    else -> 0f
                }

                binding.blurViewInner.setBlurRadius(blurInnerValue)
            }

            override fun onStateChanged(bottomSheet: View, state: Int) {
                when (state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // The enlarge and icon animation are skipped when isBuildingFlag is true;
                        // the menu list is still revealed.
                        if (viewModel.isBuildingFlag().not()) {
                            binding.fabMenu.animate().scaleX(1.1f).scaleY(1.1f)

                            binding.fabMenu.setImageDrawable(
                                AnimatedVectorDrawableCompat.create(
                                    this@AppActivity,
                                    R.drawable.animation_bottom_navigation
                                )?.apply {
                                    start()
                                }
                            )
                        }

                        with(findViewById<View>(recyclerViewId) as? RecyclerView) {
                            // Only a list that was hidden gets its layout animation, so settling
                            // in EXPANDED again without passing through HIDDEN does not replay it.
                            if (this != null && visibility == View.INVISIBLE) {
                                // The bottom menu was hidden and now is showing
                                setVisible()
                                startLayoutAnimation()
                            }
                        }
                    }

                    BottomSheetBehavior.STATE_HIDDEN -> {
                        if (viewModel.isBuildingFlag().not()) {
                            binding.fabMenu.animate().scaleX(1f).scaleY(1f)

                            binding.fabMenu.setImageDrawable(
                                AnimatedVectorDrawableCompat.create(
                                    this@AppActivity,
                                    R.drawable.animation_bottom_navigation_reverse
                                )?.apply {
                                    start()
                                }
                            )
                        }

                        (findViewById<View>(recyclerViewId) as? RecyclerView)?.setInvisible()
                    }
                }
            }
        })

        // Now hide it so it appears when it's clicked
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        // Each new menu list builds a fresh MenuAdapter; item padding is applied only outside the
        // SLG family.
        viewModel.menuItems.observe(this@AppActivity) { items ->
            (findViewById<View>(recyclerViewId) as? RecyclerView)?.run {

                if (!BuildingConfig.isSlgFamily())
                    applyItemPadding(this, R.dimen.dimen_32)

                adapter = MenuAdapter().apply {
                    submitList(items)
                }
            }
        }
    }

    private fun observeBlockingProgress() {
        // A null value is ignored, leaving the spinner as it was.
        viewModel.liveData.observe(this) { blocking ->
            if (blocking != null) {
                if (blocking) {
                    showBlockingProgress()
                } else {
                    hideBlockingProgress()
                }
            }
        }
    }

    /**
     * Waits BLOCKING_SPINNER_DELAY and re-reads the LiveData, so a blocking period that ends
     * within 100 ms never shows the spinner; hiding is immediate and needs no delay.
     */
    private fun showBlockingProgress(): Job {
        return lifecycleScope.launch {
            delay(BLOCKING_SPINNER_DELAY)
            val triggerState = viewModel.liveData.value

            if (triggerState == true) {
                lifecycleScope.launch(Dispatchers.Main) {
                    findViewById<View>(R.id.progressBar)?.let { it as? ProgressBar }
                        ?.setVisible()
                    findViewById<View>(R.id.progressBackground)?.let { it as? ImageView }
                        ?.setVisible()
                }
            }
        }
    }

    private fun hideBlockingProgress() {
        findViewById<View>(R.id.progressBar)?.let { it as? ProgressBar }
            ?.setGone()
        findViewById<View>(R.id.progressBackground)?.let { it as? ImageView }
            ?.setGone()
    }

    /**
     * Any state other than hidden, including collapsed or dragging, is treated as open and closes
     * the sheet.
     */
    private fun onFabMenuClick(bottomSheetBehavior: BottomSheetBehavior<*>, view: View) {
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun showUserMessageDialog(title: String, message: String) {
        // Only one dialog at a time: messages arriving while one is shown are dropped, and the
        // slot is freed only by the OK button.
        if (messageDialog == null) {
            messageDialog = createActivityDialog(
                title,
                message,
                true,
                positiveButton = Triple(getString(R.string.global_action_ok), R.drawable.ic_done) {
                    messageDialog = null
                }
            ).also { it.show() }
        }
    }

    private fun restartApp() {
        // When the active configuration differs from the selected one, an RTC alarm relaunches
        // AppActivity 100 ms later and the process is ended at once, so the new start picks up the
        // selected configuration.
        if (AppContextHolder.appState().run { activeConfig() } !=
            AppContextHolder.appState().selectedConfig()) {

            val mPendingIntent = PendingIntent.getActivity(
                this,
                RESTART_ALARM_REQUEST_CODE,
                Intent(this, AppActivity::class.java),
                pendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT)
            )

            (getSystemService(android.content.Context.ALARM_SERVICE) as AlarmManager).set(
                AlarmManager.RTC,
                System.currentTimeMillis() + RESTART_APP_SPLASH_DELAY,
                mPendingIntent
            )

            exitProcess(0)
        }
    }
}
