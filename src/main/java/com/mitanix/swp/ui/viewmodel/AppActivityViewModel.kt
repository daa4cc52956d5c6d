/*
 * Keeps the state for the main activity: which fragment is showing, the quick action menu entries,
 * and a check that refreshes the access token before running a caller's callback. Koin injects the
 * repositories, the navigation listener and the auth API lazily. The menu is rebuilt from the app
 * state, canteen list, settings and user values whenever app state or the canteen list changes.
 * handleIntent and the open methods hand routing decisions to the navigation listener.
 * checkAccessToken posts true to the inherited liveData before a refresh request, and posts false
 * once the callback has run.
 */
package com.mitanix.swp.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.mitanix.base.device.extension.parseIsoDateTime
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.data.json.request.RefreshTokenRequestJson
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_canteen.data.repository.CanteenListRepository
import com.mitanix.component_canteen.domain.entity.Canteen
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.swp.ui.nav.NavigationListener
import com.mitanix.swp.ui.nav.PendingNavigationIntents
import core.current
import com.mitanix.base.data.repository.SingleEventLiveData as LiveEvent
import app.access.UserMessage
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.swp.park125.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import menu.QuickActionMenu
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import viewmodel.FlagViewModel

class AppActivityViewModel() : FlagViewModel(), KoinComponent {
    val appStateRepository: AppStateRepository by inject()
    private val authApi: BaseAuthApi by inject()
    private val navController: NavigationListener by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val canteenListRepository: CanteenListRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val navigationRouter by inject<PendingNavigationIntents>()

    /**
     * Null until a fragment id is set, so mainTabVisible starts as false.
     */
    val currentFragmentId = MutableLiveData<Int?>(null)
    /**
     * Holds the repository's own liveEntity object, so buildMenuItems reads the repository's
     * current settings through it.
     */
    internal val settingsLiveData: MutableLiveData<Settings> = settingsRepository.liveEntity
    fun isBuildingFlag() = BuildingConfig.isSlgFamily()
    val userLiveData: MutableLiveData<User> = signedInUserRepository.liveEntity
    val userMessage: LiveEvent<UserMessage> = DralaniaAccess.userMessage
    /**
     * True only when the id is one of the four listed destinations; null or any other id gives
     * false.
     */
    val mainTabVisible: LiveData<Boolean> = currentFragmentId.map { fragmentId ->
        fragmentId in listOf(R.id.navDashboard, R.id.navAmenities, R.id.navAbout, R.id.navMyProfile)
    }
    
    /**
     * Only app state and the canteen list are sources here. Settings and user are read as their
     * current values inside buildMenuItems, so a change to only those does not rebuild the list
     * until one of the two sources emits.
     */
    val menuItems = MediatorLiveData<List<QuickActionMenu.Item>>().apply {
        addSource(appStateRepository.liveEntity) { state ->
            postValue(buildMenuItems(state?.authState?.isSignedIn ?: false, canteenListRepository.listData.value))
        }
        addSource(canteenListRepository.listData) { list ->
            postValue(buildMenuItems(appStateRepository.liveEntity.value?.authState?.isSignedIn ?: false, list))
        }
    }
    
    /**
     * Items are added in a fixed order, and each is added only when its condition holds. A null
     * settings or user value makes every check that depends on it false, so that item is left out.
     */
    private fun buildMenuItems(isUserSignedIn: Boolean, canteenList: List<Canteen>?): List<QuickActionMenu.Item> {
        val items = mutableListOf<QuickActionMenu.Item>()
        
        // Guest Book
        if (isUserSignedIn && BuildingConfig.guestbookFeatureAvailable) {
            // Needs three things: a signed-in user, the build-level guestbook flag, and
            // guestbookEnabled in settings.
            if (settingsLiveData.value?.guestbookEnabled == true) items.add(QuickActionMenu.Item(
                title = R.string.tutorial_label_guestbook to null,
                iconResId = R.drawable.ic_invite,
                onClick = { navController.onLoaded() }
            ))
        }
        
        // Reservations
        if (isUserSignedIn) if (settingsLiveData.value?.baseModuleFiveEnabled == true) items.add(
            QuickActionMenu.Item(
                title = R.string.reservation_tabbar_quick_action_book_now to null,
                iconResId = R.drawable.ic_time,
                onClick = { navController.onYes() }
            )
        )
        
        // Restaurants
        if (canteenList?.any { it.linkOrders.isNullOrBlank().not() } == true) {
            // This is the only entry that does not need sign-in. It appears once at least one
            // canteen has a non-blank linkOrders, and is skipped for a null or empty list.
            items.add(QuickActionMenu.Item(
                title = R.string.restaurant_tabbar_quick_action_list_restaurants to null,
                iconResId = R.drawable.ic_canteens,
                onClick = { navController.onMenuClosed() }
            ))
        }
        
        // Reports
        if (isUserSignedIn) if (settingsLiveData.value?.baseModuleTwoEnabled == true && userLiveData.value?.run { permissions?.appReportsFillEnable } == true) 
            // Needs baseModuleTwoEnabled in settings and also the user's appReportsFillEnable
            // permission; a user with null permissions gets no entry.
            items.add(
                QuickActionMenu.Item(
                    title = R.string.menu_title_report to null,
                    iconResId = R.drawable.ic_report,
                    onClick = { navController.onCancelled() }
                )
            )
        
        // Community Feed
        if (isUserSignedIn) if (settingsLiveData.value?.communityEnabled == true 
            && settingsLiveData.value?.baseModuleThreeEnabled == true 
            && userLiveData.value?.permissions?.forumAccess == true) 
            // All three conditions must be true: communityEnabled, baseModuleThreeEnabled, and the
            // forumAccess permission.
            items.add(QuickActionMenu.Item(
                title = R.string.forum_create_label_newPost to null,
                iconResId = R.drawable.ic_community,
                onClick = { navController.onVisible() }
            ))
        
        // Parking
        if (isUserSignedIn) if (settingsLiveData.value?.parkingEnabled == true 
            && userLiveData.value?.permissions?.appParkingAccessEnable == true) 
            items.add(QuickActionMenu.Item(
                title = R.string.menu_title_reserve_parking to null,
                iconResId = R.drawable.ic_parking_car,
                onClick = { navController.onGranted() }
            ))

        // Developer mode
        val state = appStateRepository.liveEntity.value
        // The developer entry does not depend on the isUserSignedIn argument; it reads the app
        // state's developerMenuEnabled directly.
        if (state?.developerMenuEnabled == true) items.add(QuickActionMenu.Item(
            title = R.string.menu_title_developer_mode to null,
            iconResId = R.drawable.ic_developer_mode,
            onClick = { navController.onAccepted() }
        ))

        return items
    }

    init {
        // Runs once when the view model is built, so the canteen list can start filling the menu's
        // second source.
        canteenListRepository.autoFetch()
    }

    fun handleIntent(intent: Intent?) {
        // The first matching branch wins. When the auth state is DEFAULT or ANONYMOUS, the
        // tutorial branch handles the intent, so the elevator action is only checked for other
        // auth states.
        when {
            // Tutorial flow
            appStateRepository.requireAppState().authState in listOf(
                AuthState.DEFAULT, 
                AuthState.ANONYMOUS,
            ) -> {
                // A tutorial state other than DEFAULT or FINISHED leads to no navigation.
                when (appStateRepository.requireAppState().tutorialState) {
                    TutorialState.DEFAULT -> navController.onWarning()
                    TutorialState.FINISHED -> openDashboard()
                    else -> Unit
                }
            }
            
            // Handle elevator list action
            intent?.action == "action_show_elevator_list" -> {
                navController.onKeyboardHidden()
            }
        }
    }

    fun openDashboard() {
        navController.onZoom()
    }

    fun openSecondaryScreen() {
        navController.onFinished()
    }

    fun checkAccessToken(callback: () -> Unit) {
        // A null token gives a null refresh token, which takes the early return below.
        val authData = appStateRepository.requireAppState().token
        val accessTokenExpires = authData?.expires?.let { parseIsoDateTime(it) }
        val refreshToken = authData?.refreshToken
        // Skips the refresh and only delivers the callback when there is no usable refresh token,
        // or when an expiry is known and is more than 48 hours away. A null expiry still triggers a
        // refresh.
        if (refreshToken.isNullOrBlank() || (accessTokenExpires != null && !accessTokenExpires.minusHours(48).isBeforeNow)) return sendCheckAccessTokenCallback(callback)

        // The request carries the device uuid from the app context together with the stored
        // refresh token.
        val body = RefreshTokenRequestJson(
            uuid = AppContextHolder.current.uuid,
            refresh_token = refreshToken,
        )

        // The network call runs on the IO dispatcher. Each outcome (success, error or failure)
        // ends in exactly one sendCheckAccessTokenCallback.
        viewModelScope.launch(Dispatchers.IO) {
            // This is posted only on the refresh path. The early-return path never posts true, but
            // it still posts false after the callback.
            liveData.postValue(true)
            // On success, a non-null body replaces the whole stored token with the response's
            // access token, refresh token and expiry. A null body saves nothing, but the callback
            // still runs.
            authApi.refreshAccessToken(body).executeWithCallbacks(
                onSuccess = { call ->
                    call.body()?.let { json ->
                        appStateRepository.saveEntity(
                            appStateRepository.requireAppState().copy(
                                token = Token(
                                    accessToken = json.access_token,
                                    refreshToken = json.refresh_token,
                                    expires = json.expires,
                                )
                            )
                        )
                    }
                    sendCheckAccessTokenCallback(callback)
                },
                onError = {
                    sendCheckAccessTokenCallback(callback)
                },
                onFailure = {
                    sendCheckAccessTokenCallback(callback)
                },
            )
        }
    }

    /**
     * The callback runs on the main dispatcher, and liveData goes back to false after it. Example:
     * an expiry 72 hours away minus 48 hours is still in the future, so no refresh happens and
     * only this runs. An expiry 24 hours away minus 48 hours is already past, so a refresh happens
     * first.
     */
    private fun sendCheckAccessTokenCallback(callback: () -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            callback()
            liveData.postValue(false)
        }
    }
}
