package com.mitanix.feature_forum.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.component_settings.domain.entity.Settings
import guest.GuestNavigator
import navigation.Navigator
import org.koin.core.component.inject

/**
 * The forum tabs (dest 30): which lists the building's modules give, the signed-in state the
 * "create" menu needs, and the page to open first (argument "forumListType").
 */
class ForumListsViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    private val appStateRepository by lazy(AppStateInject(this, null, null))
    private val settingsRepository by lazy(SettingsInject(this, null, null))
    private val guestNavigator: GuestNavigator by inject()
    private val navigator: Navigator by inject()

    override val screenName: String? = "Forum"

    internal val settings: LiveData<Settings> = settingsRepository.liveEntity.map { it ?: Settings() }

    val authState: LiveData<AppState?> = appStateRepository.liveEntity

    /** All first, then news, offers, posts and market as far as their modules are on. */
    val forumListTypes: LiveData<List<ForumListType>> = settings.map { s ->
        listOfNotNull(
            ForumListType.FORUM_ALL,
            ForumListType.NEWS.takeIf { s.baseModuleFourEnabled },
            ForumListType.SPECIAL_OFFER.takeIf { s.baseModuleSixEnabled },
            ForumListType.POST.takeIf { s.baseModuleThreeEnabled },
            ForumListType.MARKET.takeIf { s.baseModuleThreeEnabled },
        )
    }

    var selectedItemType: ForumListType? =
        arguments?.getString("forumListType")?.let { name -> ForumListType.values().find { it.name == name } }
        private set

    fun setSelectedItemType(type: ForumListType?) {
        selectedItemType = type
    }

    /** Whether the screen was opened right after a new item was published (the lists refetch). */
    fun isCreateEnabled(): Boolean = arguments?.getBoolean("forumItemCreated") ?: false

    /** A signed-in user may publish posts and market items. */
    fun isCreateAllowed(): Boolean = appStateRepository.liveEntity.value?.authState?.isSignedIn() == true

    fun onCreateClick() {
        trackEvent(action = "CreateTap")
        guestNavigator.openScreen33()
    }

    fun onLoginClick() = navigator.openLogin()

    fun onRequestVerificationClick() = navigator.openVerify()
}
