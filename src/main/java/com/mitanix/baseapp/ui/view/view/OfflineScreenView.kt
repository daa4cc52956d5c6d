/*
 * Shows a full-screen overlay with a title, message, icon and action button for a module's login,
 * verification, permission or offline state, or hides it. bind writes the caller's settings into a
 * Koin-injected OfflineScreenViewModel, inflates the layout and then subscribes to three of its
 * LiveData. Every change on any of them calls refreshState, which rereads the view model's current
 * values and picks one show or hide method. bind must run before updateAuthState changes matter,
 * and release undoes the subscriptions.
 */
package com.mitanix.baseapp.ui.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.mitanix.baseapp.ui.viewmodel.OfflineScreenViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import eu.dralania.swp.park125.R
import ui.extensions.setVisibleOrGone

class OfflineScreenView : CoordinatorLayout, KoinComponent {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Injected lazily through Koin; it holds the screen type, module type, offline flag and
     * callbacks that refreshState reads.
     */
    private val offlineScreenViewModel: OfflineScreenViewModel by inject()

    private lateinit var viewLifecycleOwner: LifecycleOwner

    private lateinit var txtTitle: TextView
    private lateinit var txtMessage: TextView
    private lateinit var imgIcon: ImageView
    private lateinit var btnAction: Button
    private lateinit var bottomPaddingView: View
    private lateinit var offlineView: View

    /**
     * Copied from bind and applied to bottomPaddingView by every show method.
     */
    private var bottomPaddingVisible = false
    /**
     * Set only by updateAuthState and invoked only by the offline-state button; the need-verify
     * button uses the view model's retryAction instead.
     */
    private var retryAction: (() -> Unit)? = null

    /**
     * Only stored into the view model by bind; this view never reads it.
     */
    enum class ScreenType {
        ONLY_AUTH_STATE_SCREEN,
        ONLY_OFFLINE_SCREEN,
        ALL_TYPE_OF_SCREENS
    }

    /**
     * The view model fields are set before observeViewModel so that a LiveData that already holds
     * a value, delivered on subscription, is rendered with this configuration. The lateinit views
     * and owner are also assigned first, because refreshState touches them. Each call inflates and
     * adds another copy of the layout and registers the observers again.
     */
    fun bind(
        viewLifecycleOwner: LifecycleOwner,
        bottomPaddingVisible: Boolean,
        allowedScreenType: ScreenType?,
        moduleType: OfflineScreenModuleType?,
        loginAction: (() -> Unit)?,
        retryAction: (() -> Unit)?
    ) {
        with(offlineScreenViewModel) {
            this.allowedScreenType.value = allowedScreenType
            this.moduleType.value = moduleType
            this.loginAction = loginAction
            this.retryAction = retryAction
        }

        // With a null root the layout's own root layout params are dropped, so addView gives it
        // the parent's default params.
        val view = ViewGroup.inflate(context, R.layout.view_offline_screen, null)
        txtTitle = view.findViewById(R.id.txtTitle)
        txtMessage = view.findViewById(R.id.txtMessage)
        imgIcon = view.findViewById(R.id.imgIcon)
        btnAction = view.findViewById(R.id.btnAction)
        bottomPaddingView = view.findViewById(R.id.bottomPaddingView)

        offlineView = view
        addView(view)

        this.viewLifecycleOwner = viewLifecycleOwner
        this.bottomPaddingVisible = bottomPaddingVisible

        observeViewModel()
    }

    /**
     * postValue hands the value to the main thread later, so the refresh happens on a later pass,
     * not inside this call. The retry callback is stored here directly.
     */
    fun updateAuthState(authenticated: Boolean, retryAction: (() -> Unit)?) {
        offlineScreenViewModel.offline.postValue(authenticated)
        this.retryAction = retryAction
    }

    private fun observeViewModel() {
        // All three observers ignore their payload and call refreshState, which reads the current
        // values, so a change on any one re-evaluates the whole screen.
        offlineScreenViewModel.offlineScreenState.observe(viewLifecycleOwner, Observer { onScreenTypeChanged(it) })
        offlineScreenViewModel.offlineScreen.observe(viewLifecycleOwner, Observer { onOfflineStateChanged(it) })
        offlineScreenViewModel.screenVisible.observe(viewLifecycleOwner, Observer { onAuthStateChanged(it) })
    }

    private fun onScreenTypeChanged(screenType: OfflineScreenType?) {
        refreshState()
    }

    private fun onOfflineStateChanged(offline: OfflineScreenType?) {
        refreshState()
    }

    private fun onAuthStateChanged(authenticated: Boolean?) {
        refreshState()
    }

    /**
     * The first matching branch wins, and the explicit screen types are checked before the offline
     * flag. For example, with offlineScreenState null and offline true, the offline state shows.
     * With HIDDEN_OFFLINE_SCREEN the view hides even when offline is true.
     */
    private fun refreshState() {
        with(offlineScreenViewModel) {
            when {
                offlineScreenState.value == OfflineScreenType.NEED_LOGIN -> showNeedLoginState()
                offlineScreenState.value == OfflineScreenType.VERIFY_WAITING -> showVerifyWaitingState()
                offlineScreenState.value == OfflineScreenType.NEED_VERIFY -> showNeedVerifyState()
                offlineScreenState.value == OfflineScreenType.NO_PERMISSION -> showNoPermissionState()
                offlineScreenState.value == OfflineScreenType.HIDDEN_OFFLINE_SCREEN -> hideOfflineView()
                offline.value == true -> showOfflineState()
                else -> hideOfflineView()
            }
        }
    }

    private fun showNeedLoginState() {
        // With no module type set, nothing changes and the overlay keeps whatever it last showed
        // or hid.
        offlineScreenViewModel.moduleType.value?.let { moduleType ->
            offlineView.setVisibleOrGone(true)

            txtTitle.text = context.getString(moduleType.titleStringId)

            // A null message, icon or label id leaves the text or drawable from the previous state
            // in place.
            moduleType.needLoginMessageStringId?.let {
                txtMessage.text = context.getString(it)
            }

            moduleType.needLoginIconDrawableId?.let {
                imgIcon.setImageDrawable(ContextCompat.getDrawable(context, it))
            }

            moduleType.needLoginActionStringId?.let {
                btnAction.text = context.getString(it)
            }
            // The button is shown even when loginAction is null, in which case a click does
            // nothing.
            btnAction.setVisibleOrGone(true)
            btnAction.setOnClickListener { onNeedLoginActionClick(it) }

            bottomPaddingView.setVisibleOrGone(bottomPaddingVisible)
        }
    }

    private fun showNeedVerifyState() {
        offlineScreenViewModel.moduleType.value?.let { moduleType ->
            offlineView.setVisibleOrGone(true)

            txtTitle.text = context.getString(moduleType.titleStringId)

            moduleType.needVerifyMessageStringId?.let {
                txtMessage.text = context.getString(it)
            }

            moduleType.needVerifyIconDrawableId?.let {
                imgIcon.setImageDrawable(ContextCompat.getDrawable(context, it))
            }

            moduleType.needVerifyActionStringId?.let {
                btnAction.text = context.getString(it)
            }
            // The button appears only when the view model has a retry callback to invoke.
            btnAction.setVisibleOrGone(offlineScreenViewModel.retryAction != null)
            btnAction.setOnClickListener { onNeedVerifyActionClick(it) }

            bottomPaddingView.setVisibleOrGone(bottomPaddingVisible)
        }
    }

    private fun showNoPermissionState() {
        offlineScreenViewModel.moduleType.value?.let { moduleType ->
            offlineView.setVisibleOrGone(true)

            txtTitle.text = context.getString(moduleType.titleStringId)

            moduleType.noPermissionMessageStringId?.let {
                txtMessage.text = context.getString(it)
            }

            moduleType.noPermissionIconStringId?.let {
                imgIcon.setImageDrawable(ContextCompat.getDrawable(context, it))
            }

            // The label is cleared as well as hidden so that text from an earlier state cannot
            // reappear later.
            btnAction.text = null
            btnAction.setVisibleOrGone(false)

            bottomPaddingView.setVisibleOrGone(bottomPaddingVisible)
        }
    }

    private fun showOfflineState() {
        offlineScreenViewModel.moduleType.value?.let { moduleType ->
            offlineView.setVisibleOrGone(true)

            txtTitle.text = context.getString(moduleType.titleStringId)
            // Unlike the other states, the offline message and action label ids are used
            // unconditionally.
            txtMessage.text = context.getString(moduleType.offlineStateMessageStringId)

            moduleType.needLoginIconDrawableId?.let {
                imgIcon.setImageDrawable(ContextCompat.getDrawable(context, it))
            }

            btnAction.text = context.getString(moduleType.offlineStateActionStringId)
            btnAction.setVisibleOrGone(true)
            btnAction.setOnClickListener { onOfflineActionClick(it) }

            bottomPaddingView.setVisibleOrGone(bottomPaddingVisible)
        }
    }

    private fun showVerifyWaitingState() {
        offlineScreenViewModel.moduleType.value?.let { moduleType ->
            offlineView.setVisibleOrGone(true)

            txtTitle.text = context.getString(moduleType.titleStringId)

            moduleType.verifyWaitingMessageStringId?.let {
                txtMessage.text = context.getString(it)
            }

            moduleType.verifyWaitingIconDrawableId?.let {
                imgIcon.setImageDrawable(ContextCompat.getDrawable(context, it))
            }

            btnAction.text = null
            btnAction.setVisibleOrGone(false)

            bottomPaddingView.setVisibleOrGone(bottomPaddingVisible)
        }
    }

    /**
     * Only the inflated child is hidden, not this layout itself.
     */
    private fun hideOfflineView() {
        offlineView.setVisibleOrGone(false)
    }

    private fun onNeedLoginActionClick(view: View) {
        offlineScreenViewModel.loginAction?.invoke()
    }

    private fun onNeedVerifyActionClick(view: View) {
        offlineScreenViewModel.retryAction?.invoke()
    }

    private fun onOfflineActionClick(view: View) {
        retryAction?.invoke()
    }

    /**
     * Removes observers by the owner stored in bind; reading it before bind throws
     * UninitializedPropertyAccessException.
     */
    private fun unobserveViewModel() {
        offlineScreenViewModel.offlineScreenState.removeObservers(viewLifecycleOwner)
        offlineScreenViewModel.offlineScreen.removeObservers(viewLifecycleOwner)
        offlineScreenViewModel.screenVisible.removeObservers(viewLifecycleOwner)
    }

    /**
     * Both exceptions are swallowed, so release can be called whether or not bind ever ran without
     * throwing those.
     */
    fun release() {
        try {
            unobserveViewModel()
        } catch (e: IllegalArgumentException) {
        } catch (e: UninitializedPropertyAccessException) {
        }
    }
}
