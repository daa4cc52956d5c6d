/*
 * Loads one type of dashboard from the API for the current user, maps it with DashboardMapper
 * through the base repository, then edits its widget list before returning it. The edits read the
 * current values of the settings, signed-in user and app state repositories, so their results
 * depend on what those hold when fetchEntity runs. Default widgets are added only when no widget
 * of that name is present, so widgets sent by the server keep their own layout and weight.
 */
package com.mitanix.feature_dashboard.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.feature_dashboard.data.api.DashboardApi
import com.mitanix.feature_dashboard.data.json.entity.DashboardJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import dashboard.Dashboard
import dashboard.Widget
import mapper.DashboardMapper
import org.koin.core.component.inject

class DashboardRepository(
    private val dashboardType: DashboardType
) : BaseFetchMemoryRepository<Dashboard, DashboardJson>(DashboardMapper) {

    private val dashboardApi: DashboardApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val authRepository: AppStateRepository by inject()
    private val settingsRepository: SettingsRepository by inject()

    /**
     * Where the access card goes, as chosen by getAccessCardPosition.
     */
    enum class AccessCardPosition {
        ABOVE_DASHBOARD,
        IN_DASHBOARD,
        NONE
    }

    override fun fetchEntity(): Dashboard {
        // Kept as the result if the lambda never runs or mapToEntity returns null, and the layout
        // rules still run on it, so a failed fetch still yields the default widgets.
        var entity = Dashboard()
        executeForBody(dashboardApi.getDashboard(dashboardType.apiType), signedInUserRepository.getCurrentUserUuid()) { data ->
            entity = mapToEntity(data.dashboard) ?: entity
        }
        applyLayoutForType(entity)
        return entity
    }

    /**
     * Access must be enabled, the user verified and appCardVirtualShow granted; a null settings,
     * user or permissions value counts as false. For example, a verified user with the permission
     * gets NONE while settings are still null. SLG-family builds put the card in the dashboard and
     * others put it above.
     */
    fun getAccessCardPosition(): AccessCardPosition {
        val loggedUser = signedInUserRepository.liveEntity.value
        val userPermission = loggedUser?.permissions
        val settings = settingsRepository.liveEntity.value

        return when {
            settings?.accessEnabled == true && signedInUserRepository.liveEntity.value?.verified == true && userPermission?.appCardVirtualShow == true ->
                if (BuildingConfig.isSlgFamily()) AccessCardPosition.IN_DASHBOARD else AccessCardPosition.ABOVE_DASHBOARD

            else -> AccessCardPosition.NONE
        }
    }

    @Suppress("CyclomaticComplexMethod")
    private fun applyLayoutForType(dashboard: Dashboard) {
        when (dashboardType) {
            DashboardType.MAINBOARD -> {
                // The access widget is dropped and re-added only when the card belongs inside the dashboard.
                dashboard.widgets = dashboard.widgets.toMutableList().apply {
                    firstOrNull { it.name == WidgetTypeJson.ACCESS }?.let { remove(it) }
                }
                if (getAccessCardPosition() == AccessCardPosition.IN_DASHBOARD) {
                    dashboard.addWidgetIfAbsent(
                        Widget(WidgetTypeJson.ACCESS, WidgetLayoutJson.HORIZONTAL, Int.MAX_VALUE)
                    )
                }
                dashboard.addWidgetIfAbsent(
                    Widget(WidgetTypeJson.MESSAGE, WidgetLayoutJson.HORIZONTAL, Int.MAX_VALUE / 2)
                )
                // Elevators take Int.MIN_VALUE, the opposite end from the access and message
                // widgets.
                dashboard.addWidgetIfAbsent(
                    Widget(WidgetTypeJson.ELEVATORS, WidgetLayoutJson.VERTICAL_FULL, Int.MIN_VALUE)
                )
                dashboard.addAuthWidgets()
            }

            DashboardType.AMENITIES -> {
                dashboard.addAuthWidgets()
                // Runs after addAuthWidgets, so the empty placeholder is skipped when an auth
                // widget was just added.
                if (dashboard.widgets.isEmpty()) {
                    dashboard.addWidgetIfAbsent(
                        Widget(WidgetTypeJson.AMENITIES_EMPTY, WidgetLayoutJson.VERTICAL_FULL, Int.MIN_VALUE)
                    )
                }
            }

            DashboardType.PROFILE -> {
                dashboard.widgets = dashboard.widgets.toMutableList().apply {
                    firstOrNull { it.name == WidgetTypeJson.ACCESS }?.let { remove(it) }
                }
                // Access takes priority over the licence plate whether the card is above or in the
                // dashboard; only one of them is added.
                val topWidget: WidgetTypeJson? = when {
                    getAccessCardPosition() != AccessCardPosition.NONE -> WidgetTypeJson.ACCESS
                    settingsRepository.liveEntity.value.let { it != null && it.parkingEnabled } -> WidgetTypeJson.LICENSE_PLATE
                    else -> null
                }
                topWidget?.let { addWidget ->
                    dashboard.addWidgetIfAbsent(Widget(addWidget, WidgetLayoutJson.HORIZONTAL, Int.MAX_VALUE))
                }
                dashboard.addWidgetIfAbsent(
                    Widget(WidgetTypeJson.MESSAGE, WidgetLayoutJson.HORIZONTAL, Int.MAX_VALUE / 2)
                )
                listOfNotNull(
                    WidgetTypeJson.INVITATIONS,
                    WidgetTypeJson.RESERVATIONS_ACTIVE,
                    WidgetTypeJson.PARKING_USER_RESERVATIONS
                ).forEachIndexed { index, widgetType ->
                    // Weights MAX/4, MAX/5, MAX/6 keep these below the message widget.
                    val weight = Int.MAX_VALUE / (index + 4)
                    // Index 0 gives 2147483647 / 4 = 536870911, index 1 gives 429496729 and index
                    // 2 gives 357913941.
                    dashboard.addWidgetIfAbsent(Widget(widgetType, WidgetLayoutJson.HORIZONTAL, weight))
                }
            }

            else -> {}
        }
    }

    /**
     * Applies only in SLG-family builds. A user who is not signed in gets NOT_SIGNED_USER, one
     * waiting for manual verification gets PENDING_USER, and any other state adds nothing.
     */
    private fun Dashboard.addAuthWidgets() {
        if (!BuildingConfig.isSlgFamily()) return
        when {
            !authRepository.requireAppState().authState.isSignedIn -> addWidgetIfAbsent(
                Widget(WidgetTypeJson.NOT_SIGNED_USER, WidgetLayoutJson.HORIZONTAL, Int.MIN_VALUE)
            )

            authRepository.requireAppState().authState == AuthState.MANUAL_VERIFICATION_WAITING -> addWidgetIfAbsent(
                Widget(WidgetTypeJson.PENDING_USER, WidgetLayoutJson.HORIZONTAL, Int.MIN_VALUE)
            )
        }
    }

    /**
     * Matches by name only, so if a widget of that name already exists, the new widget's layout
     * and weight are discarded. The list is rebuilt and reassigned instead of being edited in
     * place.
     */
    private fun Dashboard.addWidgetIfAbsent(widget: Widget) {
        if (widgets.none { it.name == widget.name }) {
            widgets = widgets.toMutableList().apply { add(widget) }
        }
    }
}
