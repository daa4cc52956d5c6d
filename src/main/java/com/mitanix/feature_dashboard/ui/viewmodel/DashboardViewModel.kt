/*
 * Builds a dashboard screen's state from injected repositories and use cases, exposing their
 * LiveData to the fragment and passing access-card actions on to DashboardActions. When it is
 * created, and again on every resume, it updates the push token and the signed-in user. A
 * successful token update reloads the dashboard, and a failed one signs the user out. Users
 * emitted through userData are also written to analytics as user properties. Reservations are
 * cancelled in the background, and the outcome is reported through a boolean callback.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import androidx.navigation.fragment.FragmentNavigator
import app.dashboard.actions.DashboardActions
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.device.extension.bgWork
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.usecase.SignOutUseCase
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.data.repository.AccessRepository.Companion.AccessCardType
import com.mitanix.component_access.data.repository.AcsUserPhotoRepository
import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import com.mitanix.component_reservation.domain.usecase.DeleteReservationUseCase
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.domain.usecase.UpdatePushTokenUseCase
import com.mitanix.feature_dashboard.domain.usecase.UpdateUserUseCase
import dashboard.Dashboard
import eu.dralania.sharryaccess.domain.entity.CardProvider
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class DashboardViewModel : BaseSwpFragmentViewModel() {
    private val accessCardHandler: DashboardActions by inject()
    /**
     * The repository is resolved with the MAINBOARD dashboard type as its Koin parameter.
     */
    private val dashboardRepository: DashboardRepository by inject {
        parametersOf(DashboardType.MAINBOARD)
    }
    private val accessRepository: AccessRepository by inject()
    private val updateUserUseCase: UpdateUserUseCase by inject()
    private val signOutUseCase: SignOutUseCase by inject()
    private val updatePushTokenUseCase: UpdatePushTokenUseCase by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val deleteReservationUseCase: DeleteReservationUseCase by inject()
    private val myReservationListRepository: MyReservationListRepository by inject()
    private val acsUserPhotoRepository: AcsUserPhotoRepository by inject()
    private val analytics: FirebaseAnalytics by inject()

    private fun getFirebaseAnalytics() = analytics

    /**
     * Property initializers run in declaration order, so the first use of each injected repository
     * resolves it here during construction.
     */
    val dashboardState: LiveData<Dashboard?> = dashboardRepository.itemData
    private val settingsData: MutableLiveData<Settings> = settingsRepository.liveEntity
    /**
     * This is a snapshot taken at construction, and only reloadDashboard refreshes it. Callers can
     * read it but never set it.
     */
    var accessCardPosition = dashboardRepository.getAccessCardPosition()
        private set
    val accessCardTypes: MutableLiveData<List<AccessCardType>> = accessRepository.listData

    fun reloadDashboard() {
        accessCardPosition = dashboardRepository.getAccessCardPosition()
        dashboardRepository.autoFetch()

        // reset only runs when settings have already been loaded with access enabled and the build
        // supports access. A null settings value skips it.
        if (settingsData.value?.accessEnabled == true &&
            BuildingConfig.accessFeatureAvailable
        ) accessRepository.reset()
    }

    /**
     * The mapping only runs while userData has an active observer. It logs each non-null user and
     * passes the same user on unchanged, while null stays null.
     */
    val userData: LiveData<User?> = signedInUserRepository.liveEntity.map {
        it?.also(this::logUserProperties)
    }

    private fun logUserProperties(user: User) {
        getFirebaseAnalytics().run {
            // The value is "true" only when the email is neither null nor empty. For example, an
            // email of "" gives "false".
            this.setUserProperty(
                "user_loggedIn", user.email.isNullOrEmpty().not().toString()
            )
            this.setUserProperty("user_building", user.buildingName)
            this.setUserProperty("user_floor", user.locationName)
            // The company name is stored under two keys, and both are skipped when the user has no
            // company.
            user.company?.let { company ->
                this.setUserProperty("user_company", company.name)
                this.setUserProperty("user_tenant", company.name)
            }
        }
    }

    init {
        // This passes the delete use case's loading state to the base class's observeLoading
        // before any cancellation can start.
        observeLoading(deleteReservationUseCase.loading)
        updatePushNotificationToken()
        updateUser()
    }

    private fun updateUser() {
        // Pending opens the menu, Blocked opens the blocked-user screen, and Failure does nothing.
        updateUserUseCase.launch(null) { result ->
            when (result) {
                UpdateUserUseCase.UpdateUserResult.Pending ->
                    accessCardHandler.openMenu()
                UpdateUserUseCase.UpdateUserResult.Blocked ->
                    accessCardHandler.openUserBlocked()
                UpdateUserUseCase.UpdateUserResult.Failure -> {
                    //Intentionally left blank
                }
            }
        }
        settingsRepository.autoFetch()

        // The value is read right after autoFetch is started, so the photo fetch depends on
        // whatever settings value is present at that moment. If none is loaded yet, the photo
        // fetch is skipped on this pass.
        settingsRepository.liveEntity.value?.let {
            if (it.accessEnabled && BuildingConfig.accessFeatureAvailable) {
                acsUserPhotoRepository.autoFetch()
            }
        }
    }

    /**
     * Each resume reloads the dashboard directly. A successful token update then calls
     * reloadDashboard a second time.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        reloadDashboard()
        updatePushNotificationToken()
        updateUser()
    }

    private fun updatePushNotificationToken() {
        // UpdateSuccess triggers a reload and UpdateFailed starts a sign-out. Any other result is
        // ignored.
        updatePushTokenUseCase.launch(null) { result ->
            when (result) {
                is UpdatePushTokenUseCase.UpdateResult.UpdateSuccess ->
                    reloadDashboard()
                is UpdatePushTokenUseCase.UpdateResult.UpdateFailed ->
                    signOutUseCase.launch(null) { result ->
                        val wasSuccessful = result is SignOutUseCase.SignOutResult.Success
                    }
                else -> {
                }
            }
        }
    }

    /**
     * The screen name is null, and getAnalyticsScreenName returns that same value.
     */
    override val screenName: String? = null

    fun getAnalyticsScreenName(): String? = screenName

    //region dialogs
    fun cancelReservation(cancelReservationId: Long, dialogMessageSuccessCallback: (Boolean) -> Unit) {
        // The deletion is launched inside bgWork. On Success the callback gets true before the
        // reservation list is refreshed. ConnectionFailed and Error both give false and leave the
        // list as it is.
        bgWork {
            deleteReservationUseCase.launch(
                DeleteReservationUseCase.Input(
                    reservationId = cancelReservationId
                )
            ) {
                when (it) {
                    is DeleteReservationUseCase.Result.Success -> {
                        dialogMessageSuccessCallback.invoke(true)
                        myReservationListRepository.refresh()
                    }

                    is DeleteReservationUseCase.Result.ConnectionFailed -> {
                        dialogMessageSuccessCallback.invoke(false)
                    }

                    is DeleteReservationUseCase.Result.Error -> dialogMessageSuccessCallback.invoke(
                        false
                    )
                }
            }
        }
    }
    //endregion

    //region Access

    fun refreshAccessCards() =
        accessCardHandler.openPrivacy()

    /**
     * Each access method below forwards its arguments unchanged to one DashboardActions call, and
     * the handler's method name does not match the view model's. Here, selecting a provider opens
     * its card details.
     */
    fun selectAccessCardProvider(accessCardProvider: CardProvider) =
        accessCardHandler.openCardDetails(accessCardProvider)

    /**
     * Resetting the access cards opens the map.
     */
    fun resetAccessCards() =
        accessCardHandler.openMap()

    /**
     * The navigator extras, which may be null, are passed straight to openCardSettings.
     */
    fun addAccessCard(accessCardProvider: CardProvider, shouldCancelHook: FragmentNavigator.Extras?) =
        accessCardHandler.openCardSettings(accessCardProvider, shouldCancelHook)

    /**
     * Updating a card opens the card provider screen with the same provider and extras.
     */
    fun updateAccessCard(accessCardProvider: CardProvider, shouldCancelHook: FragmentNavigator.Extras?) =
        accessCardHandler.openCardProvider(accessCardProvider, shouldCancelHook)
}
