package com.mitanix.feature_dashboard.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.navigation.NavController
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.mitanix.base.device.extension.formatMediumDate
import com.mitanix.base.device.extension.uiWork
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.ui.view.BaseActivity
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.view.fragment.BaseSwpViewPagerFragment
import com.mitanix.baseapp.ui.view.view.SwpDiagonalLayout
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.feature_dashboard.ui.adapter.AccessCardWidgetPagerAdapter
import com.mitanix.feature_dashboard.ui.adapter.DashboardPagerAdapter
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.feature_dashboard.ui.view.snowfall.SnowfallView
import com.mitanix.feature_dashboard.ui.viewholder.AccessCardViewHolder
import com.mitanix.feature_dashboard.ui.viewmodel.DashboardViewModel
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.base.domain.AppContextHolder
import dashboard.Dashboard
import dashboard.databinding.AboutMainboardBinding
import deeplink.DeepLinkUtils
import app.ui.dialog.DialogHost
import eu.dralania.sharryaccess.domain.entity.CardProvider
import ui.extensions.celsiusToFahrenheit
import ui.extensions.setVisible
import ui.extensions.setVisibleOrGone
import java.util.Locale
import kotlin.math.abs
import org.jetbrains.anko.dimen
import org.joda.time.DateTime
import eu.dralania.swp.park125.R.color as ColorRes
import eu.dralania.swp.park125.R.dimen as Dimens
import eu.dralania.swp.park125.R.drawable as Drawables
import eu.dralania.swp.park125.R.drawable as Icons
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ResourceIds
import eu.dralania.swp.park125.R.string as StringRes

class DashboardFragment :
    BaseSwpViewPagerFragment<AboutMainboardBinding, DashboardViewModel>(
        DashboardViewModel::class,
        LayoutIds.dashboardLayout
    ) {
    private val title: String = "Home"
    /**
     * Only family builds that are not the flagship get the branded title. The flagship uses the
     * default.
     */
    private val titleIcon: Int =
        if (BuildingConfig.isBrandedFamily && !BuildingConfig.isBrandedFlagship) StringRes.homeTitleBranded else StringRes.homeTitleDefault
    private var tabsEnabled = false
    private var defaultTabPosition: Int = 1

    override fun getViewPager(): ViewPager? =
        view?.findViewById(ResourceIds.viewPager)

    override fun onPagerReady() {
        // Both observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed.
        viewModel.dashboardState.observe(viewLifecycleOwner) { updateDateAndWeather(it) }
        viewModel.userData.observe(viewLifecycleOwner) { handleUser(it) }
    }

    private fun updateDateAndWeather(state: Dashboard?) {
        view?.findViewById<TextView>(ResourceIds.dateText)
            ?.text = DateTime.now().formatMediumDate()
        view?.findViewById<TextView>(ResourceIds.salutationText)?.text = state?.salutation
        view?.findViewById<TextView>(ResourceIds.temperatureText)?.text =
            state?.weather?.let { weather ->
                "${weather.text}, ${if (AppContextHolder.language == Locale.US) "${weather.temperature.celsiusToFahrenheit()}°F" else "${weather.temperature}°C"}"
            }
    }

    private fun handleUser(user: User?) {
    }

    /**
     * lazy delays requireContext() until the adapter is first requested, because the fragment is
     * not attached at construction time.
     */
    private val pagerAdapter = lazy {
        DashboardPagerAdapter(
            requireContext(), childFragmentManager, listOf(
                DashboardType.MAINBOARD
            )
        )
    }

    override fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        super.onAppBarOffsetChanged(appBarLayout, offset)

        fun fadeWelcomeText(welcomeTextView: android.widget.ImageView) {
            // The app bar offset runs from 0 down to negative values as it collapses, so alpha
            // falls linearly over the first 100 px: an offset of -40 gives 0.6, and -100 gives 0.
            val targetAlpha = (100 - abs(offset)) / 100f
            welcomeTextView.alpha = targetAlpha

            // The image goes GONE once alpha is 0.05 or lower, which is from about 95 px of
            // collapse onward, so fully faded images don't stay in layout.
            welcomeTextView.setVisibleOrGone(targetAlpha > 0.05f)
        }

        view?.findViewById<android.widget.ImageView>(ResourceIds.welcomeImage)?.let {
            fadeWelcomeText(it)
        }

        // Handle access card pager fade, rotation and scale effect
        if (viewModel.accessCardPosition == DashboardRepository.AccessCardPosition.ABOVE_DASHBOARD) {
            view?.findViewById<ViewPager2>(ResourceIds.cardHeader)?.let { accessCardPager ->
                val targetAlpha = (500 - abs(offset)) / 500f
                accessCardPager.alpha = targetAlpha

                accessCardPager.setVisibleOrGone(targetAlpha > 0.05f)

                // Apply rotation effect
                val rotationDegree = 90f  // Maximum rotation angle
                val initRotation = rotationDegree * targetAlpha
                // Rotation tracks the fade. At alpha 1 rotationX is 0, at alpha 0.5 (offset -250)
                // it is 45°, and it nears 90° as the pager disappears.
                accessCardPager.rotationX = rotationDegree - initRotation

                // Apply scaling effect
                accessCardPager.scaleY = targetAlpha   // Scale effect while hiding
            }
        }
    }

    private fun checkArguments() {

        // Step 1: Read the reservation ID from the fragment arguments
        val cancelReservationIdArg = arguments?.getLong("cancelReservationId").takeIf { (it ?: 0L) > 0 }

        // Step 2: If not found, fall back to the deep link extras
        val cancelReservationId = cancelReservationIdArg ?: arguments
            ?.let { DeepLinkUtils.instance.getDeepLinkExtras(it) }
            ?.getLong("cancelReservationId")
            ?.takeIf { it > 0 } ?: 0L


        if (cancelReservationId > 0) {
            // Calls the ViewModel to cancel a reservation by its ID.
            // The result is a boolean indicating success or failure.
            viewModel.cancelReservation(cancelReservationId) { success ->
                if (!success) {
                    // Launches a coroutine to show the error dialog.
                    uiWork {
                        // Retrieves the associated activity to create a dialog.
                        // If the activity is null, no dialog is shown.
                        activity?.apply {
                            // Builds and shows a dialog with a confirmation button.
                            createActivityDialog(
                                // The title of the dialog.
                                title = getString(StringRes.cancelReservationTitle),
                                // The message displayed in the dialog.
                                message = getString(StringRes.cancelReservationMessage),
                                // Indicates whether the dialog should be cancelable.
                                cancelable = true,
                                // Defines the properties of the button: its text, icon and click behavior.
                                positiveButton = Triple(
                                    // The text on the button.
                                    getString(StringRes.actionOk),
                                    // The icon on the button.
                                    Icons.okButtonIcon,
                                    // Defines the behavior when the button is clicked. Here, it dismisses the dialog.
                                    // The dialog dismisses itself after the button's action.
                                    { }
                                )
                            )?.show() // Displays the dialog.
                        }
                    }
                }
            }
            // The id is removed right after the request starts, not when it finishes, so a later
            // onViewCreated with the same arguments does not send the cancel again.
            arguments?.remove("cancelReservationId")
            // The deep-link intent's extras are handed out as a copy, so the id is removed from the intent.
            arguments?.getParcelable<Intent>(NavController.KEY_DEEP_LINK_INTENT)?.removeExtra("cancelReservationId")
        }
    }

    private fun configureCardLayout() {
        val isCardAboveDashboard = viewModel.accessCardPosition == DashboardRepository.AccessCardPosition.ABOVE_DASHBOARD
        if (isCardAboveDashboard) {
            view?.findViewById<ViewPager2>(ResourceIds.cardHeader)?.apply {
                // Every emission builds a fresh adapter, so the pager always shows the latest card
                // list. The observer is tied to the view lifecycle.
                viewModel.accessCardTypes.observe(viewLifecycleOwner) { cards ->
                    adapter = AccessCardWidgetPagerAdapter(
                        WidgetTypeJson.ACCESS,
                        onActionClickListener = object : WidgetAdapter.WidgetCallbacks() {
                            override fun onAddClick() = viewModel.reloadDashboard()
                            override fun onCardClick(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?) =
                                viewModel.updateAccessCard(accessCardProvider, extras)

                            override fun onCardProviderSelected(accessCardProvider: CardProvider) =
                                viewModel.selectAccessCardProvider(accessCardProvider)

                            override fun onOpenPlaceMapClick() = viewModel.resetAccessCards()
                            override fun onPlasticCardClick(accessCardProvider: CardProvider, extras: FragmentNavigator.Extras?) =
                                viewModel.addAccessCard(accessCardProvider, extras)

                            // If the pager must move, it only changes page and the callback is not
                            // run. The callback runs only when the requested page is already
                            // current.
                            override fun onAddPageClick(position: Int, callback: () -> Unit) {
                                if (currentItem != position) {
                                    currentItem = position
                                } else {
                                    callback()
                                }
                            }
                        }
                    ).apply { items = cards }
                    // A null list counts as 0 cards. The indicator is attached only when there is
                    // more than one page.
                    if ((cards?.size ?: 0) > 1) {
                        AccessCardViewHolder.attachIndicator(this)
                    }
                }
            }
        }
        // Find the appropriate layout view based on the `isCardAboveDashboard` condition.
        // If `isCardAboveDashboard` is true, fetch the rounded corner layout; otherwise, fetch the card view pager layout.
        val layoutView = if (isCardAboveDashboard)
            view?.findViewById<FrameLayout>(ResourceIds.layoutRoundedCorner)
        else
            view?.findViewById<MaterialCardView>(ResourceIds.cardViewPager)

        // Safely cast the layout view's `layoutParams` to `CoordinatorLayout.LayoutParams`.
        // If the cast fails, set `coordinatorLayout` to `null`.
        val coordinatorLayout = layoutView?.layoutParams as? CoordinatorLayout.LayoutParams

        // Safely cast the `behavior` to `AppBarLayout.ScrollingViewBehavior`.
        // If the cast fails, set `behavior` to `null`.
        val behavior = coordinatorLayout?.behavior as? AppBarLayout.ScrollingViewBehavior

        // If the `behavior` is successfully cast, set its overlay top from dimensions.
        behavior?.setOverlayTop(
            requireActivity().dimen(Dimens.behaviorOverlayTop)
        )

        // Safely cast the `collapsingToolbarLayout` view.
        // If the cast fails, set `collapsingToolbarLayout` to `null`.
        val collapsingToolbarLayout = view?.findViewById<CollapsingToolbarLayout>(ResourceIds.collapsingToolbar)

        // If the `collapsingToolbarLayout` is successfully cast, update its `setExpandedTitleMarginBottom` property.
        // The value of the margin is fetched from dimensions, and the choice of dimension depends on whether the card is above the dashboard.
        collapsingToolbarLayout?.setExpandedTitleMarginBottom(
            requireActivity().dimen(
                if (isCardAboveDashboard) Dimens.collapsedTitleMargin else Dimens.expandedTitleMargin
            )
        )
    }

    private fun showSnowfallIfWinter() {
        // List of months where snowfall should be visible (January, December).
        val snowfallMonths = listOf(1, 12)

        // Get the current month (e.g., January = 1, December = 12).
        val currentMonth = DateTime.now().monthOfYear

        // If the current month is 1 (January) or 12 (December),
        // show the snowfall effect by making the snowfall view visible.
        if (currentMonth in snowfallMonths) {
            view?.findViewById<SnowfallView>(ResourceIds.layoutSnowfall)?.apply {
                // Load the snowflake images into the SnowfallView.
                loadSnowflakeImages()

                // Set the visibility of the snowfall view to visible.
                setVisible()
            }
        }
    }


    private fun loadLogoImage() {
        view?.findViewById<android.widget.ImageView>(ResourceIds.welcomeImage)?.let {
            it.setVisible()
            // Glide.with(this) ties the load to the fragment lifecycle, so it is dropped when the
            // fragment stops.
            Glide.with(this).asDrawable().load(Drawables.placeholderImage).into(it)
        }
    }

    private fun applyDiagonalTheme() {
        view?.findViewById<SwpDiagonalLayout>(ResourceIds.diagonalLayout)?.apply {
            // Luminance below 0.5 counts as a dark diagonal colour. In that case the title and
            // temperature switch to ColorRes.textColorDark, and otherwise their colours stay as
            // they are.
            if (ColorUtils.calculateLuminance(diagonalColor) < 0.5) {
                view?.findViewById<TextView>(ResourceIds.titleText)
                    ?.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.textColorDark))
                view?.findViewById<TextView>(ResourceIds.temperatureText)
                    ?.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.textColorDark))
            }
        }

        // This listener is added in addition to onAppBarOffsetChanged and uses the same 100 px
        // fade for the title text.
        view?.findViewById<TextView?>(ResourceIds.titleText)?.let { welcomeText ->
            view?.findViewById<com.google.android.material.appbar.AppBarLayout>(ResourceIds.appBar)?.addOnOffsetChangedListener { appBarLayout, offset ->
                fadeWelcomeText(welcomeText, appBarLayout, offset)
            }
        }
    }

    private fun fadeWelcomeText(welcomeTextView: TextView, layout: com.google.android.material.appbar.AppBarLayout, offset: Int) {
        val alpha = (100 - abs(offset)) / 100f
        welcomeTextView.alpha = alpha
        welcomeTextView.setVisibleOrGone(alpha > 0.05f)
    }


    /**
     * The page limit reuses defaultTabPosition, which is 1.
     */
    override fun getPageLimit() = defaultTabPosition
    override fun getTabLayout(): TabLayout? = null
    override fun getPagerAdapter() = pagerAdapter.value
    fun getTabsEnabled(): Boolean = tabsEnabled
    fun getTitle(): String = title
    fun getTitleIcon(): Int? = titleIcon
    override val screenName: String? = "Dashboard"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity() can throw, and so can the cast. Both are swallowed, so the
        // screen-state observation is simply skipped.
        try {
            (requireActivity() as BaseActivity).observeScreenState()
        } catch (ignore: Exception) { //may not be subclass of BaseActivity, no problem
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager is set up before any branding work. checkArguments runs last, after the layout
        // for the current build is configured.
        // Flagship is checked before family, so only the flagship loads the logo. Snowfall and
        // card layout apply only to non-branded builds.
        if (BuildingConfig.isBrandedFlagship) {
            applyDiagonalTheme()
            loadLogoImage()
        } else if (BuildingConfig.isBrandedFamily) {
            applyDiagonalTheme()
        } else {
            showSnowfallIfWinter()
            configureCardLayout()
        }
        checkArguments()
    }
}
