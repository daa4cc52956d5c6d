/*
 * Shows forum lists as pager pages with tabs and an options-menu create action. The base class
 * sets up the pager and then calls onPagerReady, which subscribes to list types and auth state.
 * List updates refill the adapter, show tabs only when there are several lists, and jump once to a
 * pending selected type. Auth updates set createEnabled and the analytics screen name, then
 * invalidate the menu so onPrepareMenu re-checks create visibility. The offline overlay's two
 * buttons route to the login and verification handlers.
 */
package com.mitanix.feature_forum.ui.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.ui.view.fragment.BaseSwpViewPagerFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.feature_forum.R
import forum.ui.ForumPagerAdapter as ForumListPagerAdapter
import com.mitanix.feature_forum.ui.viewmodel.ForumListsViewModel
import databinding.ForumListsBinding
import ui.extensions.setVisibleOrGone

class ForumListsFragment : BaseSwpViewPagerFragment<ForumListsBinding, ForumListsViewModel>(
  classType = ForumListsViewModel::class,
  layoutId = R.layout.forum_lists
) {
  // TabLayout və ViewPager binding-dən götürülür
  override fun getTabLayout(): TabLayout = binding.tabLayout

  override fun getViewPager(): ViewPager = binding.viewPager

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The provider is bound to viewLifecycleOwner at RESUMED, so menu callbacks only run while the
    // view is resumed and do not outlive it.
    requireActivity().addMenuProvider(object : MenuProvider {
      override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.forum_menu, menu)
      }

      override fun onPrepareMenu(menu: Menu) {
        // Both conditions must hold: if settings has no value yet, the item stays hidden even when
        // createEnabled is true.
        menu.findItem(R.id.create_item)?.isVisible =
            createEnabled and (viewModel.settings.value?.baseModuleThreeEnabled ?: false)
      }

      override fun onMenuItemSelected(menuItem: MenuItem) = when (menuItem.itemId) {
        R.id.create_item -> {
          viewModel.onCreateClick()
          true
        }
        else -> false
      }
    }, viewLifecycleOwner, Lifecycle.State.RESUMED)
  }

  // BaseSwpViewPagerFragment-dən gələn methods
  private val listPagerAdapter: ForumListPagerAdapter by lazy {
    // Lazy creation delays requireContext until the base class first asks for the adapter;
    // isCreateEnabled is read only once, at construction.
    ForumListPagerAdapter(requireContext(), childFragmentManager, viewModel.isCreateEnabled())
  }
  override fun getPagerAdapter() = listPagerAdapter
  override fun getTitleResId(): Int? = R.string.forumListsTitle
  override val screenType: OfflineScreenView.ScreenType = OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS
  override val moduleType: OfflineScreenModuleType = OfflineScreenModuleType.FORUM
  override val screenName: String? = null
  override fun getPageLimit() = 4


  val onLoginClickedCallback: () -> Unit = { viewModel.onLoginClick() }
  val onRequestVerificationClickedCallback: () -> Unit = { viewModel.onRequestVerificationClick() }
  // The overlay's sign-in and verify buttons (BaseSwpFragment binds them as retryAction and backAction).
  override val retryAction: (() -> Unit)? get() = onLoginClickedCallback
  override val backAction: (() -> Unit)? get() = onRequestVerificationClickedCallback

  /**
   * Written only by onAuthStateChanged and read by onPrepareMenu, so the menu must be invalidated
   * after each change.
   */
  private var createEnabled = false


  override fun onPagerReady() {
    viewModel.forumListTypes.observe(viewLifecycleOwner, ::onForumListsChanged)
    viewModel.authState.observe(viewLifecycleOwner, ::onAuthStateChanged)
  }

  /**
   * Observe forumListTypes
   */
  private fun onForumListsChanged(list: List<ForumListType>) {
    (getViewPager().adapter as ForumListPagerAdapter).setListTypes(list)

    // tab-lar yalnız birdən çox siyahı olduqda göstərilir
    getTabLayout().setVisibleOrGone(list.size > 1)

    viewModel.selectedItemType?.let {
      // The page is matched by name, not by object equality, so a type from another instance with
      // the same name still selects its tab.
      getViewPager().currentItem = list.indexOf(list.find { listType -> listType.name == it.name })

      // selected forum navigatedenn sonra artiq ona ehtiyac yoxdur
      viewModel.setSelectedItemType(null)
    }
  }

  /**
   * Observe authState
   */
  private fun onAuthStateChanged(appState: AppState?) {
      // Reset first so every branch except an allowed VERIFIED or SIGNED_IN state leaves create
      // hidden.
      createEnabled = false
      // SIGNED_IN reports "Forum_Create" even when isCreateAllowed is false, and a null appState
      // falls through to "Forum_NotLoggedIn".
      analytics.setCurrentScreen(requireActivity(), when (appState?.authState) {
        AuthState.VERIFIED, AuthState.SIGNED_IN -> {
          if (viewModel.isCreateAllowed()) {
            // create butonunu gosterecek
            createEnabled = true
            activity?.invalidateOptionsMenu()
          }
          "Forum_Create"
        }
        AuthState.MANUAL_VERIFICATION_WAITING -> "Forum_NotVerified"
        AuthState.NOT_VERIFIED -> "Forum_NotVerified"
        AuthState.MANUAL_VERIFICATION_REQUIRED -> "Forum_NotVerified"
        else -> "Forum_NotLoggedIn"
      }, null)
      // Runs in every case, so a flag just reset to false also hides an item that was shown
      // before.
      activity?.invalidateOptionsMenu()
  }
}
