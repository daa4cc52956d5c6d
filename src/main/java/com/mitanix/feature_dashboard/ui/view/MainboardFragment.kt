/*
 * Shows a dashboard as a list of widgets fed by MainboardViewModel, and turns the view model's
 * events into bottom sheets, confirmation dialogs and permission requests. Each widgetMap emission
 * goes through updateWidgets into WidgetAdapter, and the adapter's callbacks write back into the
 * view model, for instance by setting state before a card's sheet is wanted. The
 * bottomSheetVisibility observer then reads that state to choose, wire and bind a sheet layout,
 * and each sheet's close button calls dismissSheet. A skeleton placeholder covers the list until
 * parkingEnabled turns true, and while the fragment is resumed a main-thread handler ticks
 * resumedLiveData once a second. The permission launchers are registered as fields, and their
 * results are reported back through setPermission.
 */
package com.mitanix.feature_dashboard.ui.view

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_ADVERTISE
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.base.data.repository.SingleEventLiveData
import com.mitanix.base.device.extension.spansMultipleDays
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.ui.view.BaseActivity
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.utils.setupRefresh
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.domain.entity.ParkingReservationGuestState
import com.mitanix.component_access.domain.entity.ParkingReservationType
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment.Companion.showGalleryDialog
import com.mitanix.component_invite.domain.entity.GuestStatusType
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.feature_dashboard.ui.adapter.slgTitleRes
import org.joda.time.Interval
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel.MainboardState
import dashboard.Widget
import dashboard.WidgetContent
import dashboard.databinding.MainboardBaseBinding
import ui.extensions.hasPermission
import ui.extensions.setVisible as visible
import ui.extensions.setVisibleOrGone as visibleIf
import invite.Invitation
import skeleton.SkeletonBuilder
import skeleton.SkeletonScreen
import org.jetbrains.anko.browse
import org.jetbrains.anko.dimen
import eu.dralania.swp.park125.R
import utils.hasQ
import utils.hasS
import utils.openMap
import utils.openUrl
import utils.sendEmail

class MainboardFragment :
    BaseSwpToolbarFragment<MainboardBaseBinding, MainboardViewModel>(
        MainboardViewModel::class,
        R.layout.fragment_mainboard
) {

    /**
     * Resolved on first use rather than at construction, so viewModel has to be reachable by the
     * time the base class asks for the title.
     */
    private val toolbarTitleResId by lazy { viewModel.dashboardType.slgTitleRes }
    /**
     * Falls back to true both when there are no arguments and when the key is absent.
     */
    private val showToolbar by lazy { arguments?.getBoolean("showToolbar", true) ?: true }
    /**
     * Shared with the adapter: onResume sets true, and refreshRunnable then posts false once a
     * second.
     */
    private val resumedLiveData = SingleEventLiveData<Boolean>()

    /**
     * Lazy, so the adapter outlives each view. onDestroyView detaches it and unregisters the
     * observer, so a recreated view can attach it again without a stale reference.
     */
    private val widgetAdapter by lazy {
        WidgetAdapter(
            viewModel.parcelables,
            viewModel.dashboardType,
            { takenPhotoUriCallback ->
                galleryBottomSheet.show()
                // The adapter's callback is stored in photoCallback, so any later value passed to
                // photoCallback is forwarded to the widget that asked for the photo.
                photoCallback = { takenPhotoUriCallback(it) }
            },
            { selectedImage, images -> showGalleryDialog(this, childFragmentManager, selectedImage, images) },
            { viewModel.setFilter(it) },
            { context?.openMap(BuildingConfig.buildingGpsLat, BuildingConfig.buildingGpsLng, BuildingConfig.buildingName) },
            resumedLiveData,
            { requireContext().sendEmail(it) },
            { requireContext().openUrl(it) },
            { requireContext().browse(it) },
            { invitation, scanId, intent, cardInfo ->
                viewModel.state = MainboardState.InvitationState(invitation, scanId, intent, cardInfo)
            },
            { reservation, scanId, intent, cardInfo ->
                viewModel.state = MainboardState.ReservationState(reservation, scanId, intent, cardInfo)
            },
            { parkingReservation, scanId, intent, cardInfo ->
                viewModel.state = MainboardState.ParkingReservationState(parkingReservation, scanId, intent, cardInfo)
            },
            { accessCardProvider, cardInfo -> viewModel.disableAccessCard(accessCardProvider, cardInfo) },
            { accessCardProvider, cardInfo -> viewModel.enableAccessCard(accessCardProvider, cardInfo) },
            { viewModel.addAccessCard(it) },
            { viewModel.clearAccessCards() },
            { viewModel.startAccessScan() }
        )
    }

    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            // The layout animation runs only when accessEnabled is exactly false, so a null value
            // skips it just as true does.
            if (viewModel.accessEnabled.value == false) binding.recyclerView.startLayoutAnimation()
        }

        // A list shown at its top stays at its top when widgets arrive above its first row.
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // canScrollVertically(-1) is false only when nothing lies above the visible rows.
            if (positionStart == 0 && !binding.recyclerView.canScrollVertically(-1)) scrollToTop()
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is created. The callback refers to backgroundLocationLauncher, which is
     * declared later, but it only runs after every field has been initialized.
     */
    private val locationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionGranted ->
        viewModel.setPermission(ACCESS_FINE_LOCATION, AccessMessageRepository.isPermissionGranted(permissionGranted, ACCESS_FINE_LOCATION))
        // Background location is asked for in its own later request, and only once at least one
        // foreground location permission has been granted. For example, a result of coarse granted
        // and fine denied still launches it.
        if (hasQ() && (AccessMessageRepository.isPermissionGranted(permissionGranted, ACCESS_COARSE_LOCATION) || AccessMessageRepository.isPermissionGranted(permissionGranted, ACCESS_FINE_LOCATION))) {
            backgroundLocationLauncher.launch(ACCESS_BACKGROUND_LOCATION)
        }
    }

    /**
     * Three Bluetooth permissions may be requested, but only BLUETOOTH_CONNECT's outcome is
     * reported to the view model.
     */
    private val bluetoothPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionGranted ->
        viewModel.setPermission(BLUETOOTH_CONNECT, AccessMessageRepository.isPermissionGranted(permissionGranted, BLUETOOTH_CONNECT))
    }

    private val backgroundLocationLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { permissionGranted ->
        viewModel.setPermission(ACCESS_BACKGROUND_LOCATION, permissionGranted)
    }

    /** The current view's skeleton; onDestroyView drops it, so a new view builds its own. */
    private var skeletonScreen: SkeletonScreen? = null
    /**
     * Building the skeleton also shows it, so the first access per view puts three rows of
     * item_widget_skeleton over the list. Later accesses return the stored screen until
     * onDestroyView clears it. Because of this, hideSkeleton on a view that has no skeleton yet
     * builds one and shows it before hiding it.
     */
    private val skeletonView get() = skeletonScreen ?: SkeletonBuilder
            .bind(binding.recyclerView)
            .adapter(widgetAdapter)
            .load(R.layout.item_widget_skeleton)
            .color(R.color.skeleton_shimmer)
            .count(3)
            .show().also { skeletonScreen = it }

    /** The sheet shown for the selected item, while bottomSheetVisibility is true. */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Stays true until the first onResume; onViewCreated postpones the enter transition only once
     * this has turned false.
     */
    private var enterTransitionPending = true
    private var backNavigationEnabled = false
    private var toolbarTitle: String? = null

    override fun getShowBackButton() = backNavigationEnabled
    override fun getCollapsingToolbarEnabled() = showToolbar
    override fun getTitleResId() = toolbarTitleResId
    override val screenName: String? get() = toolbarTitle

    /**
     * Stops a settling scroll of the widget list when it is touched.
     */
    private val touchListener = RecyclerTouchListener()

    /**
     * Main-thread [Handler] that schedules [refreshRunnable].
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Posts `false` to [resumedLiveData] every second while the fragment is resumed.
     */
    private val refreshRunnable = object : Runnable {
        // The handler runs on the main looper, so postValue here lands on the main thread on a
        // later frame. Each run schedules the next, and onPause breaks the chain with
        // removeCallbacks.
        override fun run() {
            resumedLiveData.postValue(false)
            handler.postDelayed(this, 1000L)
        }
    }

    private fun updateWidgets(widgetMap: Map<Widget, List<WidgetContent>>) {
        // With no user loaded yet, the adapter receives 0 as the last id.
        val user = viewModel.user.value
        val userId = user?.id ?: 0L
        widgetAdapter.setLastId(userId)

        // The widget's presence is compared between the list currently shown and the incoming map.
        // For example, old list [NEWS] and new map {MESSAGE, NEWS} give null and non-null, so a
        // scroll is posted.
        val messageWidget = widgetAdapter.currentList.firstOrNull { it.first.name == WidgetTypeJson.MESSAGE }
        val newWidgetMap = widgetMap.toList().firstOrNull { it.first.name == WidgetTypeJson.MESSAGE }

        // A newly added message widget scrolls the list back to the top.
        if (messageWidget == null && newWidgetMap != null) {
            // Posting defers the scroll until the current main-thread work, including the
            // submitList call below, has finished.
            binding.recyclerView.post(::scrollToTop)
        }

        // The map's iteration order becomes the row order, since entries are turned into pairs in
        // sequence.
        widgetAdapter.submitList(widgetMap.map { it.toPair() })
    }

    /**
     * The inflated layout must contain button_close, or the non-null assertion throws; that button
     * only asks the view model to dismiss, and the actual dismissal happens in the
     * bottomSheetVisibility observer.
     */
    private fun createBottomSheet(layoutResId: Int) =
        requireActivity().createBottomSheetDialog(layoutInflater.inflate(layoutResId, null))
            .apply { findViewById<View>(R.id.button_close)!!.setOnClickListener { viewModel.dismissSheet() } }

    private fun scrollToTop() {
        binding.recyclerView.scrollToPosition(0)
    }

    private fun BottomSheetDialog.bindInvitationSheet(invitation: Invitation) {
        // An invitation without an interval, or whose interval has no start, counts as
        // unscheduled.
        val invitationScheduled = invitation.dateInterval?.start != null
        // An invitation with no guests is handled as if its first guest were SCHEDULED.
        val guestStatus = invitation.guests?.firstOrNull()?.status ?: GuestStatusType.SCHEDULED

        // These actions are only usable once the invitation has a start date.
        listOf(
            R.id.invitation_open_door_button,
            R.id.invitation_resend_button,
            R.id.invitation_delete_button
        ).forEach {
            // A missing view or a non-TextView is skipped by the safe cast instead of throwing.
            val button = findViewById<View>(it) as? TextView
            button?.apply {
                isEnabled = invitationScheduled
                isClickable = invitationScheduled
                isFocusable = invitationScheduled
            }
        }

        val acceptButton = findViewById<View>(R.id.invitation_open_door_button) as? TextView
        // The open-door button needs all three conditions. A null interval turns the first check
        // into null == false, which hides it, while a null start passes the third check. For
        // example, a one-day interval starting tomorrow with a SCHEDULED guest shows the button.
        acceptButton?.visibleIf(
            invitation.dateInterval?.spansMultipleDays() == false
                    && guestStatus == GuestStatusType.SCHEDULED
                    && (invitation.dateInterval?.start?.isAfterNow ?: true)
        )

        val declineButton = findViewById<View>(R.id.invitation_resend_button) as? TextView
        // The resend and week-long open-door buttons are mutually exclusive: exactly one of them
        // is visible for any guest status.
        declineButton?.visibleIf(guestStatus == GuestStatusType.SCHEDULED)

        val checkInButton = findViewById<View>(R.id.invitation_open_door_week_button) as? TextView
        checkInButton?.visibleIf(guestStatus != GuestStatusType.SCHEDULED)

        val removeButton = findViewById<View>(R.id.invitation_delete_button) as? TextView
        removeButton?.visible()
    }

    private fun BottomSheetDialog.bindLongTermParkingSheet(parkingReservation: ParkingReservation) {
        // Joda intervals include the start and exclude the end, so the buttons are enabled only
        // from start up to, but not including, end. Joda throws when the end comes before the
        // start.
        val isPast = Interval(parkingReservation.start, parkingReservation.end).containsNow()
        listOf(
            R.id.parking_release_button,
            R.id.parking_save_release_button
        ).forEach { button ->
            (findViewById<View>(button) as? TextView)?.apply {
                isEnabled = isPast
                isClickable = isPast
                isFocusable = isPast
            }
        }
    }

    private fun BottomSheetDialog.bindShortTermParkingSheet(parkingReservation: ParkingReservation) {
        val state = parkingReservation.guestState
        // A null guestState is not in the list, so it counts as releasable, and the buttons stay
        // enabled.
        val canBeReleased = state !in listOf(ParkingReservationGuestState.INSIDE, ParkingReservationGuestState.OUT)
        listOf(
            R.id.parking_show_button,
            R.id.parking_cancel_button
        ).forEach { button ->
            (findViewById<View>(button) as? TextView)?.apply {
                isEnabled = canBeReleased
                isClickable = canBeReleased
                isFocusable = canBeReleased
            }
        }
    }

    private var locationPermissionRequested = false

    private fun showSkeleton() {
        // The flag makes repeated widgetMap emissions call skeletonView.b() only once. It is reset
        // by hideSkeleton, which runs when parkingEnabled turns true, and when the view is destroyed.
        if (!locationPermissionRequested) {
            skeletonView.show()
            locationPermissionRequested = true
        }
    }

    private fun hideSkeleton() {
        // Clearing the flag first lets the next widgetMap emission show the skeleton again.
        locationPermissionRequested = false
        skeletonView.hide()
    }

    override fun onDestroyView() {
        // The observer reads binding, so it has to stop receiving adapter events before the view
        // goes away.
        widgetAdapter.unregisterAdapterDataObserver(adapterDataObserver)
        // Clearing the adapter lets the RecyclerView release its hold on the fragment-scoped
        // adapter when the view is destroyed.
        binding.recyclerView.adapter = null
        skeletonScreen = null
        // The sheet's window belongs to this view's activity; a new view shows its own sheet
        // again while bottomSheetVisibility stays true.
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        // A recreated view starts with no skeleton, so the next emission must be allowed to show
        // one.
        locationPermissionRequested = false
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Without this, the runnable would keep rescheduling itself and posting to resumedLiveData
        // while the fragment is not visible.
        handler.removeCallbacks(refreshRunnable)
    }

    override fun onResume() {
        super.onResume()
        enterTransitionPending = false
        // Set synchronously before the runnable's first run, which then posts false on a later
        // main-thread pass.
        resumedLiveData.value = true
        handler.post(refreshRunnable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only views created after the first resume, such as on returning from another screen,
        // delay their enter transition. The list's first pre-draw below releases it.
        if (!enterTransitionPending) {
            postponeEnterTransition()
        }

        val animator = binding.recyclerView.itemAnimator
        // Lengthens item change animations, which the default animator plays as a cross-fade.
        animator?.changeDuration = 1200L
        binding.recyclerView.addOnItemTouchListener(touchListener)
        // The observer is registered before the adapter is attached, so even the first data it
        // gets raises its callbacks.
        widgetAdapter.registerAdapterDataObserver(adapterDataObserver)
        binding.recyclerView.adapter = widgetAdapter

        if (!enterTransitionPending) {
            binding.recyclerView.doOnPreDraw { startPostponedEnterTransition() }
        }

        // No padding for the Amenities and About dashboards outside the SLG family.
        if (listOf(
                DashboardType.AMENITIES,
                DashboardType.ABOUT
        ).contains(viewModel.dashboardType) && !BuildingConfig.isSlgFamily()) {
            // Clears padding on all four sides, replacing whatever the layout declared.
            binding.recyclerView.setPadding(0, 0, 0, 0)
        }

        setupRefresh(binding.swipeRefreshLayout) {
            viewModel.refreshDashboard()
        }

        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).apply {
            val adjustedParams = layoutParams as AppBarLayout.LayoutParams
            // The height comes from a dimension resource, overriding what the layout sets for the
            // collapsing toolbar.
            adjustedParams.height = requireActivity().dimen(R.dimen.collapsing_toolbar_height)
            layoutParams = adjustedParams
        }

        observeViewModel()
    }

    /**
     * with(viewModel) lets names such as state, cards and hasAccessMessages resolve on the view
     * model. Every observer uses viewLifecycleOwner, so each new view re-subscribes and old ones
     * stop.
     */
    private fun observeViewModel() = with(viewModel) {
        // Observed without handling to keep the dashboard data active.
        dashboardLiveData.observe(viewLifecycleOwner) { }

        widgetMap.observe(viewLifecycleOwner) { widgetMap ->
            showSkeleton()
            // showSkeleton runs before each update but only acts once per cycle, because it is
            // guarded by its flag.
            updateWidgets(widgetMap)
        }

        accessEnabled.observe(viewLifecycleOwner) {
            // A null value leaves the refresh indicator unchanged; true or false starts or stops
            // it.
            it?.let(binding.swipeRefreshLayout::setRefreshing)
        }

        parkingEnabled.observe(viewLifecycleOwner) { visible ->
            if (visible) {
                hideSkeleton()
            }
        }

        bottomSheetVisibility.observe(viewLifecycleOwner) { visible ->
            if (visible) {
                // state is a mutable property of another class, so Kotlin cannot smart-cast it,
                // and each branch casts it again explicitly. Any state other than the handled ones
                // yields null, and nothing is shown.
                bottomSheetDialog = when (state) {
                    is MainboardState.InvitationState -> createBottomSheet(R.layout.bottom_sheet_invitation).apply {
                        findViewById<View>(R.id.invitation_open_door_button)!!.setOnClickListener { viewModel.openInvitationDoor() }
                        findViewById<View>(R.id.invitation_resend_button)!!.setOnClickListener { viewModel.onResendInvitationClicked() }
                        findViewById<View>(R.id.invitation_open_door_week_button)!!.setOnClickListener { viewModel.openInvitationDoorForWeek() }
                        findViewById<View>(R.id.invitation_delete_button)!!.setOnClickListener {
                            showDeleteConfirmationDialog(R.string.invitation_delete_confirmation) {
                                viewModel.onDeleteInvitationClicked()
                            }
                        }
                        // Wiring happens before binding, so the listeners are in place whatever
                        // the bind step enables or hides.
                        bindInvitationSheet((viewModel.state as MainboardState.InvitationState).invitation)
                    }

                    is MainboardState.ReservationState -> createBottomSheet(R.layout.bottom_sheet_reservation).apply {
                        findViewById<View>(R.id.reservation_show_button)!!.setOnClickListener { viewModel.showReservation() }
                        findViewById<View>(R.id.reservation_cancel_button)!!.setOnClickListener {
                            showDeleteConfirmationDialog(R.string.reservation_cancel_confirmation) {
                                viewModel.onCancelReservationClicked()
                            }
                        }
                    }

                    is MainboardState.ParkingReservationState -> when ((state as MainboardState.ParkingReservationState).parkingReservation.reservationType) {
                        ParkingReservationType.EMPLOYEE_SHORT_TERM -> createBottomSheet(R.layout.bottom_sheet_parking_short_term).apply {
                            findViewById<View>(R.id.parking_show_button)!!.setOnClickListener {
                                viewModel.showParkingReservation()
                            }
                            findViewById<View>(R.id.parking_cancel_button)!!.setOnClickListener {
                                showDeleteConfirmationDialog(R.string.parking_cancel_confirmation) {
                                    viewModel.onCancelParkingReservationClicked()
                                }
                            }
                            bindShortTermParkingSheet((viewModel.state as MainboardState.ParkingReservationState).parkingReservation)
                        }

                        ParkingReservationType.EMPLOYEE_LONG_TERM -> createBottomSheet(R.layout.bottom_sheet_parking_long_term).apply {
                            findViewById<View>(R.id.parking_release_button)!!.setOnClickListener {
                                // Releasing and saving-then-releasing share the same dialog shape
                                // and differ only in their message and the flag passed to
                                // onReleaseParkingReservationClicked.
                                requireActivity().createActivityDialog(
                                    getString(R.string.parking_release_confirmation),
                                    null,
                                    true,
                                    -111,
                                    Triple(
                                        getString(R.string.global_action_ok),
                                        R.drawable.ic_dialog_confirm
                                    ) { viewModel.onReleaseParkingReservationClicked(false) },
                                    Triple(
                                        getString(R.string.global_action_no),
                                        R.drawable.ic_dialog_cancel
                                    ) { }
                                ).show()
                            }
                            findViewById<View>(R.id.parking_save_release_button)!!.setOnClickListener {
                                requireActivity().createActivityDialog(
                                    getString(R.string.parking_save_release_confirmation),
                                    null,
                                    true,
                                    -111,
                                    Triple(
                                        getString(R.string.global_action_ok),
                                        R.drawable.ic_dialog_confirm
                                    ) { viewModel.onReleaseParkingReservationClicked(true) },
                                    Triple(
                                        getString(R.string.global_action_no),
                                        R.drawable.ic_dialog_cancel
                                    ) { }
                                ).show()
                            }
                            bindLongTermParkingSheet((viewModel.state as MainboardState.ParkingReservationState).parkingReservation)
                        }

                        else -> null
                    }

                    else -> null
                }

                // The sheet is shown only after all its listeners are set and its buttons are
                // bound.
                bottomSheetDialog?.show()
            } else {
                bottomSheetDialog?.dismiss()
                // Dropping the reference lets the next true emission build a fresh sheet from the
                // current state.
                bottomSheetDialog = null
            }
        }

        cards.observe(viewLifecycleOwner) {
            // Each cards emission restarts the access scan, whatever its value.
            viewModel.startAccessScan()
        }

        // The licence-plate warning's "Add" opens the licence-plate screen.
        invitationMessages.observe(viewLifecycleOwner) {
            openLicensePlates()
        }

        reservationMessages.observe(viewLifecycleOwner) {
            // When a foreground location permission is already held, only background location is
            // requested. Otherwise foreground is requested first, and its launcher asks for
            // background on success.
            if (hasQ() && hasAccessMessages) {
                when {
                    requireContext().hasPermission(ACCESS_COARSE_LOCATION) -> {
                        backgroundLocationLauncher.launch(ACCESS_BACKGROUND_LOCATION)
                    }

                    requireContext().hasPermission(ACCESS_FINE_LOCATION) -> {
                        backgroundLocationLauncher.launch(ACCESS_BACKGROUND_LOCATION)
                    }

                    else -> {
                        locationPermissionLauncher.launch(
                            arrayOf(
                                ACCESS_COARSE_LOCATION,
                                ACCESS_FINE_LOCATION
                            )
                        )
                    }
                }
            } else {
                // When hasQ() holds, fine and coarse are requested together; otherwise only coarse
                // is requested.
                locationPermissionLauncher.launch(
                    if (hasQ()) {
                        arrayOf(
                            ACCESS_COARSE_LOCATION,
                            ACCESS_FINE_LOCATION
                        )
                    } else {
                        arrayOf(
                            ACCESS_COARSE_LOCATION
                        )
                    }
                )
            }
        }

        parkingMessages.observe(viewLifecycleOwner) {
            // When hasS() does not hold, nothing is requested for this event.
            if (hasS()) {
                bluetoothPermissionLauncher.launch(
                    arrayOf(
                        BLUETOOTH_SCAN,
                        BLUETOOTH_ADVERTISE,
                        BLUETOOTH_CONNECT
                    )
                )
            }
        }

        // Each revoke event asks the hosting activity to set up its screen again; the cast fails
        // if the host is not a BaseActivity.
        revokeMessages.observe(viewLifecycleOwner) {
            (requireActivity() as BaseActivity).setupScreen()
        }
    }

    /**
     * Show a delete confirmation dialog
     * @param message the message to be shown
     * @param onConfirm the action to be executed when the user confirms the action
     */
    private fun showDeleteConfirmationDialog(
        @StringRes message: Int,
        onConfirm: () -> Unit
    ) {
        // The confirm button runs onConfirm, and the cancel button does nothing beyond closing the
        // dialog.
        requireActivity().createActivityDialog(
            getString(message),
            null,
            true,
            R.raw.delete_confirmation,
            Triple(
                getString(R.string.global_action_ok),
                R.drawable.ic_dialog_delete
            ) { onConfirm() },
            Triple(
                getString(R.string.global_action_no),
                R.drawable.ic_dialog_cancel
            ) { }
        ).show()
    }

    /**
     * A [onItemTouchListener][RecyclerView.OnItemTouchListener] that stops the scroll
     * if the user touches the list while it is settling.
     */
    private class RecyclerTouchListener : RecyclerView.OnItemTouchListener {
        /**
         * Stops a settling scroll on touch down; never intercepts the event.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // Only a touch-down during settling stops the scroll, so flings still end normally
            // when the list is left alone.
            if (e.action == MotionEvent.ACTION_DOWN && rv.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                rv.stopScroll()
            }
            // Returning false leaves every touch for the list's children and normal scrolling.
            return false
        }

        /**
         * This listener never intercepts, so these two callbacks have nothing to do.
         */
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
    }
}
