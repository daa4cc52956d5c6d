/*
 * Shows an access card whose content is swapped whenever the view model reports a new access
 * state, card availability, blacklist flag, error list or virtual-card list. setCardProvider
 * starts the flow: it sets the provider on the view model, asks it to refresh and check, then
 * registers forever-observers for card state, opening events and the blacklist flag.
 * onCardStateChanged clears the view and builds one layout per state. Some of those states also
 * switch observation between availableCardState and messages, each side removing the other's
 * observer first. Every observer uses observeForever, so it stays active until removed explicitly.
 * Inside a ready card, the content container flips between card details and a slide-to-open
 * indicator, driven by indicatorState and by taps.
 */
package com.mitanix.component_access.ui.view.cardview

import accessstate.AccessState
import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.nfc.NfcAdapter
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.FragmentNavigator
import app.ui.context.getColorCompat
import com.devs.vectorchildfinder.VectorChildFinder
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.device.extension.isNetworkAvailable
import com.mitanix.base.device.extension.uiWork
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.VirtualCardRequestStatus
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.baseapp.domain.utils.setUserPlaceholder
import com.mitanix.component_access.R
import com.mitanix.component_access.data.repository.AccessMessageRepository.ActionMessageState
import com.mitanix.component_access.data.repository.AccessMessageRepository.IndicatorState
import com.mitanix.component_access.domain.entity.AvailableCards
import com.mitanix.component_access.domain.entity.CardDetail
import com.mitanix.component_access.domain.entity.Message
import com.mitanix.component_access.domain.entity.MessageAction
import com.mitanix.component_access.ui.view.SlideToUnlockView
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.domain.entity.CardProvider
import ui.extensions.getContextColor
import ui.extensions.setGone
import ui.extensions.setInvisible
import ui.extensions.setVisible
import ui.extensions.setVisibleOrGone
import java.util.Timer
import java.util.TimerTask
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.find
import org.jetbrains.anko.findOptional
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.koin.core.component.inject

/**
 * Each layout is inflated into this view and cleared with removeAllViews before the next state is
 * drawn. Most show methods add without clearing, so callers clear first.
 */
class AccessCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    /**
     * Last state that onCardStateChanged acted on; only its class is compared, to skip repeated
     * states.
     */
    private var cardState: AccessState? = null

    /**
     * Resolved through Koin on first use and shared by every observer and click handler in this
     * view.
     */
    private val viewModel: AccessCardViewModel by inject()

    /**
     * Computed once; a null adapter means the device has no Bluetooth hardware at all, regardless
     * of whether Bluetooth is switched on.
     */
    private val isDeviceBluetoothSupported: Boolean by lazy {
        return@lazy (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter != null
    }

    /**
     * Computed once; NfcAdapter.getDefaultAdapter returns null when the device has no NFC support.
     */
    private val isDeviceNfcSupported: Boolean by lazy {
        return@lazy NfcAdapter.getDefaultAdapter(context) != null
    }

    /**
     * One shared listener instance, so attaching it again on rebinding does not create new
     * listener objects.
     */
    private val onCardTapListener: OnClickListener by lazy {
        return@lazy OnClickListener {
            onCardTap()
        }
    }

    /**
     * Kept as a single lazy instance because removeObserver only works with the same object that
     * was registered. A fresh lambda at each call could never be removed.
     */
    private val cardStateObserver: Observer<AccessState> by lazy {
        return@lazy Observer<AccessState> { accessState ->
            onCardStateChanged(accessState)
        }
    }

    /**
     * Called by issueCard with the current provider, before the SDK issue action runs.
     */
    var onIssueCardClicked: ((CardProvider) -> Unit)? = null

    /**
     * The explicit JVM name keeps this function from clashing with the setter that Kotlin
     * generates for onIssueCardClicked, which has the same JVM signature.
     */
    @JvmName("setOnIssueCardClickedListener")
    fun setOnIssueCardClicked(listener: (CardProvider) -> Unit) {
        onIssueCardClicked = listener
    }

    /**
     * Availability last used to build the request layout. Null means no request layout has been
     * built yet, so the first value always builds one.
     */
    private var lastAvailableCards: Boolean? = null

    private val availableCardsObserver: Observer<AvailableCards?> by lazy {
        return@lazy Observer<AvailableCards?> { availableCards ->
            onAvailableCardsChanged(availableCards)
        }
    }

    /**
     * On each opening event, the slider is reset and marked opening or not. The label returns to
     * the wait text until the next slide sets it back.
     */
    private val openingEventObserver: Observer<Boolean> by lazy {
        return@lazy Observer<Boolean> { accessOpened ->
            findOptional<SlideToUnlockView>(R.id.indicator)?.let {
                it.reset()
                it.setOpening(accessOpened)
            }
            updateOpeningLabel(false)
        }
    }

    /**
     * Reacts only to true; null and false leave the view alone.
     */
    private val blackListedDeviceObserver: Observer<Boolean?> by lazy {
        return@lazy Observer<Boolean?> {
            it?.takeIf { blackListedDevice -> blackListedDevice }?.let {
                removeAllViews()
                showDeviceBlockedLayout()
                // Once the device is blocked, card-state updates stop, so no later state can
                // replace the blocked layout. The other registered observers stay active.
                viewModel.accessCardState.removeObserver(cardStateObserver)
            }
        }
    }

    /**
     * Rebuilds the whole view from each emitted list of card details.
     */
    private val virtualCardListObserver: Observer<List<CardDetail>> by lazy {
        return@lazy Observer<List<CardDetail>> { virtualCardList ->
            showVirtualCardListContent(context, virtualCardList)
        }
    }

    /**
     * Receives the message list only while observeAccessErrors has it registered.
     */
    private val accessErrorStateObserver: Observer<List<Message>> by lazy {
        return@lazy Observer<List<Message>> { accessErrorState ->
            onAccessErrors(accessErrorState)
        }
    }

    /**
     * Set from the isOpeningByTapDisabled attribute. When true, taps never bring up the slider,
     * and onAccessErrors treats any non-Ready state as Ready.
     */
    private var accessEnabled: Boolean = false

    /**
     * Removes whichever indicator observer replaceIndicatorObserver added last; null until the
     * first one is added.
     */
    private var indicatorObserverRemoval: (() -> Unit)? = null

    private fun <T> replaceIndicatorObserver(liveData: LiveData<T>, observer: Observer<T>) {
        // Only the latest indicator observer stays registered.
        indicatorObserverRemoval?.invoke()
        liveData.observeForever(observer)
        // The closure captures both the LiveData and the observer, so a later call can remove them
        // without storing their generic type.
        indicatorObserverRemoval = { liveData.removeObserver(observer) }
    }

    init {
        // The TypedArray must be recycled after reading, so recycle comes last. The attribute
        // defaults to false when absent.
        context.obtainStyledAttributes(attrs, R.styleable.AccessCardView).apply {
            accessEnabled = getBoolean(R.styleable.AccessCardView_isOpeningByTapDisabled, false)
            recycle()
        }
    }

    /**
     * The provider is set first because refreshAvailableCards, checkCard and every later SDK call
     * read viewModel.accessCardProvider. Observers are added last, and addObservers clears earlier
     * registrations, so calling this again does not register them twice.
     */
    fun setCardProvider(cardProvider: CardProvider) {
        viewModel.accessCardProvider = cardProvider
        viewModel.refreshAvailableCards()
        viewModel.checkCard()
        addObservers()
    }

    /**
     * Covers the three observers from addObservers plus the virtual-card list observer. It does
     * not touch the availableCardState, messages or indicator observers.
     */
    private fun removeObservers() {
        viewModel.accessCardState.removeObserver(cardStateObserver)
        viewModel.openingEvent.removeObserver(openingEventObserver)
        viewModel.deviceBlacklisted
            .removeObserver(blackListedDeviceObserver)
        viewModel.cardDetails
            .removeObserver(virtualCardListObserver)
    }

    /**
     * Because registration is forever, removing first keeps each observer registered once per
     * view, however often setCardProvider runs.
     */
    private fun addObservers() {
        removeObservers()

        viewModel.accessCardState.observeForever(cardStateObserver)
        viewModel.openingEvent.observeForever(openingEventObserver)
        viewModel.deviceBlacklisted
            .observeForever(blackListedDeviceObserver)
    }

    /**
     * true shows the slide prompt; false shows the wait text. Does nothing if no label is in the
     * current layout.
     */
    private fun updateOpeningLabel(available: Boolean) {
        findOptional<TextView>(R.id.opening_slider_label)?.setText(
            if (available) {
                R.string.slide_to_open_indicator_slide_to
            } else {
                R.string.slide_to_open_indicator_wait
            }
        )
    }

    /**
     * Runs the callback, then the SDK issue action, then clears the clicked view's listener so the
     * same button cannot start a second issue.
     */
    private fun issueCard(view: View?) {
        onIssueCardClicked?.invoke(viewModel.accessCardProvider)
        DralaniaAccess.performAccessAction(viewModel.accessCardProvider, AccessActions.ISSUE_CARD)
        view?.setOnClickListener(null)
    }

    /**
     * Builds the request card. softwareCard decides whether the action icon and button appear and
     * which pair of strings forms the label. Styling and listeners are applied in a post block,
     * after the card has been added.
     */
    private fun createRequestAccessCardLayout(softwareCard: Boolean) {
        removeAllViews()
        val card = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.request_access_card_layout, this, false)
        addView(card)
        post {
            applyCardStyle(card)
            // Tapping the card container passes the provider with no navigation extras.
            card.findOptional<ConstraintLayout>(R.id.card_container)?.onClick {
                onCardClicked?.invoke(viewModel.accessCardProvider, null)
            }
            card.findOptional<TextView>(R.id.subtitle)?.isVisible = false
            card.findOptional<ImageView>(R.id.action_icon_background)
                ?.setVisibleOrGone(softwareCard)
            card.findOptional<TextView>(R.id.action_label)?.apply {
                // The two strings of the chosen pair are joined with one space in between.
                val (first, second) = if (softwareCard) {
                    R.string.software_access_card_request_access_01 to
                        R.string.software_access_card_request_access_02
                } else {
                    R.string.hardware_access_card_request_access_01 to
                        R.string.hardware_access_card_request_access_02
                }

                // Only the first string is bolded: the span runs from 0 to its length. For a first
                // string of 7 characters, indices 0–6 are bold and the space and second string
                // stay normal.
                text = this.context.run {
                    SpannableString("${getString(first)} ${getString(second)}").apply {
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            getString(first).length,
                            0
                        )
                    }
                }
            }

            card.findOptional<MaterialButton>(R.id.action_button)?.apply {
                isVisible = softwareCard
                if (softwareCard) {
                    // Issuing proceeds only when no issue is in progress, the device has Bluetooth
                    // or NFC, and a network is available. Otherwise one toast is shown, checked in
                    // this order: no network, issuing already, no Bluetooth, no NFC.
                    onClick { clickedView ->
                        if (viewModel.accessCardState.value != AccessState.Issuing &&
                            (isDeviceBluetoothSupported || isDeviceNfcSupported)
                        ) {
                            if (isNetworkAvailable()) {
                                issueCard(clickedView)
                            } else {
                                context.toast(context.getString(R.string.global_error_noNetwork))
                            }
                        } else if (viewModel.accessCardState.value == AccessState.Issuing) {
                            context.toast(context.getString(R.string.access_label_issuingCard))
                        } else if (!isDeviceBluetoothSupported) {
                            context.toast(context.getString(R.string.access_card_label_bluetoothDisabled))
                        } else if (!isDeviceNfcSupported) {
                            context.toast(context.getString(R.string.access_card_label_nfcOff))
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the loading animation, stops error handling, and starts watching available cards. The
     * first callback from that observer replaces the loading layout with the request layout.
     */
    private fun startCardLoading() {

        showCardLoadingLayout()
        viewModel.messages.removeObserver(accessErrorStateObserver)
        viewModel.availableCardState.observeForever(availableCardsObserver)
    }

    /**
     * Appends the loading layout without clearing, so callers clear the view first.
     */
    private fun showCardLoadingLayout() {
        val cardLoading =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.opening_loading_card_layout, this, false)
        addView(cardLoading)
        var indexOfPathName = 1
        // A new Timer, with its own thread, fires every 150 ms starting immediately. Each tick
        // hands its work to the main thread, because views may only be touched there.
        Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // This catch covers only the hand-off to the main thread; the block inside
                    // runs later on the main thread, outside this try.
                    try {
                        context.runOnUiThread {
                            // Highlights the numbered vector paths one after another
                            cardLoading?.takeIf { it.parent != null }?.findOptional<ImageView>(R.id.opening_loading_icon)?.let { loadingIcon ->
                                val vector = VectorChildFinder(
                                    loadingIcon.context,
                                    R.drawable.opening_loading_vector,
                                    loadingIcon
                                )
                                // Paths are named path1 to path8; a new VectorChildFinder is built
                                // on every tick, and each tick colours the current path.
                                vector.findPathByName("path$indexOfPathName").fillColor =
                                    context.getColorCompat(R.color.loading_highlight)
                                loadingIcon.invalidate()
                                // Cycles 1..8: after 8 the index returns to 1, so ticks go 7, 8,
                                // 1, 2.
                                indexOfPathName = if (indexOfPathName != 8) indexOfPathName + 1 else 1
                            } ?: run {
                                // When the loading layout has been detached, or the icon is
                                // missing, the timer cancels itself; this is the only way it
                                // stops.
                                this@apply.cancel()
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }, 0L, 150L)
        }
    }

    /**
     * A null or empty list counts as having no virtual cards, which selects the empty message, the
     * not-have bold text and a light gray background.
     */
    private fun showVirtualCardListContent(context: Context, virtualCardList: List<CardDetail>?) {

        val userHasVirtualCards: Boolean = (virtualCardList?.count() ?: 0) > 0

        val messageResId = if (userHasVirtualCards) R.string.virtual_card_list_message
        else
            R.string.virtual_card_list_empty_message
        // boldText is passed as a format argument into the message, then found again in the
        // formatted text to place the bold span.
        val boldText =
            context.getString(
                if (userHasVirtualCards) R.string.virtual_card_list_message_you_have
                else
                    R.string.virtual_card_list_message_you_dont_have
            )
        // Everything is cleared first, since this can run on any emission of cardDetails.
        removeAllViews()

        val card =
            (this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.card_loading_info_layout, this, false)
        // The info card is made non-interactive, and given the fixed card height so it matches the
        // other card layouts.
        card.apply {
            this.isClickable = false
            this.isFocusable = false
            this.foreground = null
            updateLayoutParams {
                this.height = card.context.dimen(R.dimen.card_layout_height)
            }
            val cardLayout = find<FrameLayout>(R.id.card_layout)
            val cardInfoMessage = find<TextView>(R.id.card_info_message)
            val cardInfoIcon = find<ImageView>(R.id.card_info_icon)
            cardLayout.backgroundColorResource =
                if (userHasVirtualCards) R.color.card_info_background
                else R.color.light_gray
            cardInfoMessage.apply {
                // The span starts at the first occurrence of boldText. If boldText is 8 characters
                // and starts at index 4, indices 4–11 are bold.
                text = SpannableString(context.getString(messageResId, boldText)).apply {
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        this.toString().indexOf(boldText),
                        this.toString().indexOf(boldText) + boldText.length,
                        0
                    )
                }
                // Clears every compound drawable on the message. The same layout gets a start icon
                // in showDeviceBlockedLayout.
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
                (layoutParams as LinearLayout.LayoutParams).marginStart =
                    card.context.dimen(R.dimen.margin_extra_small)
            }

            // Invisible rather than gone, so the icon still takes up its space in the layout.
            cardInfoIcon.setInvisible()
        }

        addView(card)
    }

    /**
     * If the contactless card is already shown, it is restyled and rebound in place. Otherwise the
     * view is rebuilt and binding waits until the new card has been added.
     */
    private fun showAccessCard() {
        findOptional<MaterialCardView>(R.id.contactless_card_container)?.let {
            applyCardStyle(it)
            bindCardViews(it)
        } ?: run {
            this.removeAllViews()
            val card = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.access_card_contactless_content, this, false)

            addView(card)
            this.post {
                applyCardStyle(card)
                bindCardViews(card)
            }
        }
    }

    /**
     * Sets the provider logo and, for the three-provider branch, the tap-to-toggle slider
     * behaviour; other providers get neither.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun updateAccessCardInnerLayout(parentView: View) {
        when (viewModel.accessCardProvider) {
            CardProvider.HID -> parentView.findOptional<ImageView>(R.id.provider_image)
                ?.setImageResource(R.drawable.ic_opening_indicator_hid_logo)
            // One provider in this branch gets its own logo; the other two share a common one.
            CardProvider.SALTO, CardProvider.BIOSTAR, CardProvider.STID -> {
                parentView.findOptional<ImageView>(R.id.provider_image)?.apply {
                    setImageResource(
                        if (viewModel.accessCardProvider == CardProvider.SALTO) R.drawable.ic_opening_indicator_sallto_logo
                        else R.drawable.ic_opening_indicator_dralania_logo
                    )
                }
                parentView.findOptional<LinearLayout>(R.id.card_content_container)?.let { accessCardContent ->
                    if (viewModel.indicatorState.value == IndicatorState.ON && accessEnabled.not()) {
                        showOpeningSlider(accessCardContent)

                        // The observer reacts only to OFF and stays registered after switching
                        // back, until the next replaceIndicatorObserver call removes it.
                        replaceIndicatorObserver(viewModel.indicatorState, Observer { state ->
                            if (state == IndicatorState.OFF) {
                                showAccessCardContent(accessCardContent)
                            }
                        })
                    }
                }
                parentView.findOptional<LinearLayout>(R.id.card_content_container)?.apply {
                    // The shared tap listener lets onCardTap toggle between the card details and
                    // the slider.
                    this.setOnClickListener(onCardTapListener)
                }
            }
            else -> Unit
        }
        // A click here passes the provider to onCardClicked, with the profile picture as a shared
        // element for the navigation transition. A missing transition name becomes an empty
        // string.
        parentView.findOptional<ConstraintLayout>(R.id.card_content_provider_container)?.apply {
            this.onClick {
                onCardClicked?.invoke(
                    viewModel.accessCardProvider,
                    FragmentNavigator.Extras.Builder().apply {
                        parentView.findOptional<ImageView>(R.id.user_profile)?.let {
                            addSharedElement(it, ViewCompat.getTransitionName(it) ?: "")
                        }
                    }.build()
                )
            }
        }
    }

    /**
     * The card number comes from the app's virtual card number first, else from the SDK card's
     * number. If neither exists, the text is null.
     */
    private fun bindCardDetails(cardView: View) {
        cardView.findOptional<TextView>(R.id.card_number)?.let {
            it.text = viewModel.accessCardState.value?.let { state ->
                (state.accessCard?.virtualCardNumber ?: state.sdkAccessCard?.cardNumber)?.let { cardNumber ->
                    context.getString(
                        R.string.access_card_number_format,
                        cardNumber
                    )
                }
            }
        }

        // The date line is hidden when the view model says so, but its text is still set.
        cardView.findOptional<TextView>(R.id.card_date)?.let {
            it.setVisibleOrGone(!viewModel.isCardDateHidden())
            // For Checking, Loading or Unknown, the state's class name is shown instead of a date.
            // The value is then one of those three objects, so it is not null.
            it.text =
                if (listOf(
                        AccessState.Checking,
                        AccessState.Loading,
                        AccessState.Unknown
                    ).contains(viewModel.accessCardState.value)
                ) {
                    viewModel.accessCardState.value!!.javaClass.simpleName
                } else {
                    // Otherwise the date comes from the app card's creation time, then the SDK
                    // card's begin date. If neither exists, the current time is shown.
                    context.getString(
                        R.string.access_card_added_at,
                        DateTimeFormat.shortDateTime().print(
                            viewModel.accessCardState.value?.accessCard?.createdAt
                                ?: viewModel.accessCardState.value?.sdkAccessCard?.beginDate?.let { beginDate ->
                                    DateTime(beginDate)
                                }
                                ?: DateTime()
                        )
                    )
                }
        }
    }

    /**
     * Layout and provider behaviour are set first, then card details, then user data.
     */
    private fun bindCardViews(cardView: View) {
        updateAccessCardInnerLayout(cardView)
        bindCardDetails(cardView)
        updateUserDataOnCard(cardView)
    }

    /**
     * By default, styles this whole view in white. Any listed view missing from cardView is
     * skipped.
     */
    private fun applyCardStyle(cardView: View = this, textColor: Int = R.color.white) {
        for (textViewId in listOf(
            R.id.action_label,
            R.id.subtitle,
            R.id.card_date,
            R.id.user_position,
            R.id.card_number,
            R.id.user_name,
            R.id.virtual_card_request_info_message_label
        )) {
            cardView.findOptional<TextView>(textViewId)?.apply {
                setTextColor(context.getColorCompat(textColor))
            }
        }

        cardView.findOptional<ImageView>(R.id.provider_image)?.imageTintList =
            ColorStateList.valueOf(context.getContextColor(textColor))

        // Green LED only while the current state is Ready; every other state, including null,
        // shows red.
        cardView.findOptional<ImageView>(R.id.access_indicator)?.setImageResource(
            if (viewModel.accessCardState.value is AccessState.Ready) R.drawable.green_led_with_ring else R.drawable.red_led
        )
    }

    /**
     * Text fields are filled at once from the current user; a null user leaves them null. The
     * photo loads asynchronously.
     */
    private fun updateUserDataOnCard(parentView: View) {
        val user = viewModel.user.value
        parentView.findOptional<TextView>(R.id.company_name)?.text = user?.company?.name
        parentView.findOptional<TextView>(R.id.company_description)?.text =
            user?.company?.description
        parentView.findOptional<TextView>(R.id.user_position)?.text = user?.profession
        parentView.findOptional<ImageView>(R.id.picture_placeholder_icon)?.setUserPlaceholder(user)
        viewModel.loadPhotoUrl { (userPhotoUrl, _) ->
            uiWork {
                parentView.findOptional<ImageView>(R.id.user_profile)?.loadImage(
                    userPhotoUrl,
                    ImageCropModes.RESIZE,
                    2.0f,
                    2.0f,
                    ImagePlaceholderType.USER to parentView.findOptional<ImageView>(R.id.user_profile_placeholder),
                    BuildingConfig.isSlgFamily()
                )
            }
        }
    }

    /**
     * inflate with a root attaches the layout and returns the root, so the binding calls below
     * search the whole container.
     */
    private fun showAccessCardContent(cardContainer: LinearLayout) {
        cardContainer.removeAllViews()
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.content_access_card_contactless, cardContainer)
            .also {
                bindCardDetails(it)
                updateUserDataOnCard(it)
                applyCardStyle(it)
            }
    }

    /**
     * Replaces the container's content with the slide-to-open layout, attaching it directly.
     */
    private fun showOpeningSlider(cardContainer: LinearLayout) {
        cardContainer.removeAllViews()
        val slideToOpenLockLayout =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.opening_slide_lock_layout, cardContainer)

        slideToOpenLockLayout.post {
            // The listener is attached after layout, via post. The indicator is searched across
            // this whole view, not just the container.
            findOptional<SlideToUnlockView>(R.id.indicator)?.setOnDoorOpeningListener {

                // A completed slide sends the open-door action and shows the slide prompt. The
                // next opening event resets the slider and returns the label to wait.
                DralaniaAccess.performAccessAction(
                    viewModel.accessCardProvider,
                    AccessActions.OPEN_DOOR
                )

                updateOpeningLabel(true)
            }
        }
    }

    /**
     * Toggles only when the state is Ready and tapping to open is allowed. A visible slider
     * returns to the details; otherwise the slider appears only while the indicator is ON.
     */
    private fun onCardTap() {
        val accessDeniedState = viewModel.accessCardState.value

        if (accessDeniedState is AccessState.Ready && !accessEnabled) {

            findOptional<LinearLayout>(R.id.card_content_container)?.let { layoutAccessCardContent ->
                if (findOptional<SlideToUnlockView>(R.id.indicator) != null) {
                    showAccessCardContent(layoutAccessCardContent)
                } else {
                    if (viewModel.indicatorState.value == IndicatorState.ON) {
                        showOpeningSlider(layoutAccessCardContent)

                        replaceIndicatorObserver(viewModel.indicatorState, Observer { state ->
                            if (state == IndicatorState.OFF) {
                                showAccessCardContent(layoutAccessCardContent)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Adds the no-card layout without clearing; onCardStateChanged has already cleared the view.
     */
    private fun showNoCardLayout() = addView(
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.no_card_layout, this, false)
    )

    /**
     * Reuses the info layout with the denied text and a start icon. It does not clear the view;
     * both callers run removeAllViews first.
     */
    private fun showDeviceBlockedLayout() {
        val card =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.card_loading_info_layout, this, false)
        card.apply {
            this.isClickable = false
            this.isFocusable = false
            this.foreground = null
            updateLayoutParams {
                this.height = card.context.dimen(R.dimen.card_layout_height)
            }
            val cardLayout = find<FrameLayout>(R.id.card_layout)
            val cardInfoMessage = find<TextView>(R.id.card_info_message)
            cardLayout.backgroundColorResource = R.color.card_info_background
            val deniedIcon = ContextCompat.getDrawable(
                cardInfoMessage.context,
                R.drawable.ic_access_denied_virtual_card_icon
            )
            cardInfoMessage.setText(R.string.access_card_denied_message)
            cardInfoMessage.setCompoundDrawablesRelativeWithIntrinsicBounds(
                deniedIcon,
                null,
                null,
                null
            )
        }

        addView(card)
    }

    /**
     * The icon goes at the start or the end, matching the action's gravity. Any other gravity
     * gives no icon, and a null icon leaves the drawables unchanged.
     */
    private fun bindActionButton(actionButton: TextView, messageAction: MessageAction) {
        actionButton.setText(messageAction.actionMessageResId)

        messageAction.iconDrawableRes?.let { iconDrawableRes ->
            val icon = ContextCompat.getDrawable(actionButton.context, iconDrawableRes)
            actionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (messageAction.iconGravity == Gravity.START) icon else null,
                null,
                if (messageAction.iconGravity == Gravity.END) icon else null,
                null
            )
        }

        actionButton.setVisible()
        // Clicking runs the action's own callback; the button is shown whether or not an icon was
        // set.
        actionButton.onClick {
            messageAction.action.invoke()
        }
    }

    /**
     * Checking gets a fixed message with no actions. Loading gets a message with one back action
     * that dismisses the error. Any other state uses the first ERROR message in errors, or none.
     */
    private fun showErrorMessage(state: AccessState?, errors: List<Message>) {
        removeAllViews()
        val error = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.error_layout, this, false)

        addView(error)

        val errorMessage: Message? = when (state) {
            AccessState.Checking -> Message(
                ActionMessageState.ERROR,
                R.string.access_error_messages_description_perfect,
                null
            )
            AccessState.Loading -> Message(
                ActionMessageState.ERROR,
                R.string.access_error_messages_description_not_apto,
                listOf(
                    MessageAction(
                        R.string.back,
                        R.drawable.ic_back,
                        Gravity.END
                    ) {
                        viewModel.dismissError()
                    }
                )
            )
            else -> errors.firstOrNull {
                it.state == ActionMessageState.ERROR
            }
        }

        // Binding is posted so it runs after the error card has been added. The first two actions
        // fill the two buttons, and any further actions are ignored.
        error.post {
            error.findOptional<TextView>(R.id.error_action_first)?.let { actionButton ->
                errorMessage?.actions?.firstOrNull()?.let {
                    bindActionButton(actionButton, it)
                }
            }

            error.findOptional<TextView>(R.id.error_action_second)?.let { actionButton ->
                errorMessage?.actions?.getOrNull(1)?.let {
                    bindActionButton(actionButton, it)
                }
            }

            errorMessage?.actions?.firstOrNull()?.let { safeAction ->
                (error as MaterialCardView).onClick {
                    safeAction.action.invoke()
                }
            }

            errorMessage?.messageResId?.let { messageResId ->
                error.findOptional<TextView>(R.id.card_info_message)?.run {
                    this.setText(messageResId)
                }
            }
        }
    }

    /**
     * When accessEnabled is set and the state is not Ready, it is treated as Ready with the
     * current user's id. In that case errors are shown only if an ERROR message exists.
     */
    private fun onAccessErrors(messages: List<Message>) {
        val currentState = if (accessEnabled && viewModel.accessCardState.value !is AccessState.Ready) {
            AccessState.Ready(
                viewModel.user.value?.id
            )
        } else {
            viewModel.accessCardState.value
        }

        val error = messages.firstOrNull { it.state == ActionMessageState.ERROR }

        // An ERROR message, or any non-Ready state, shows the error layout. For example, with
        // accessEnabled false, state Loading and no messages, the Loading text with its back
        // action is shown.
        if (error != null || currentState !is AccessState.Ready) {
            showErrorMessage(currentState, messages)
        } else {
            showAccessCard()
        }
    }

    /**
     * Stops the available-cards observer so the request layout cannot replace the error or card
     * content built from messages.
     */
    private fun observeAccessErrors() {
        viewModel.availableCardState.removeObserver(availableCardsObserver)
        // Re-added, so the current messages reach the emptied view again (an added observer gets no value).
        viewModel.messages.removeObserver(accessErrorStateObserver)
        viewModel.messages.observeForever(accessErrorStateObserver)
    }

    /**
     * Styles the card before choosing its content. Null and NOT_SEND fall through to the request
     * button; every other status sets its text, adds the card and returns early.
     */
    private fun showAccessCardNotGrantedLayout() {

        val notGrantedCard =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.card_access_not_granted_layout, this, false)
                .apply {
                    applyCardStyle(this)
                }

        when (viewModel.user.value?.virtualCardRequestStatus) {
            VirtualCardRequestStatus.NOT_SEND, null -> Unit
            VirtualCardRequestStatus.SEND -> {
                notGrantedCard.find<TextView>(R.id.virtual_card_request_info_message_label)
                    .setText(R.string.software_access_card_information)
                addView(notGrantedCard)
                return
            }
            VirtualCardRequestStatus.APPROVED -> {
                addView(notGrantedCard)
                return
            }
            VirtualCardRequestStatus.REJECTED_BY_APPROVER -> {
                notGrantedCard.find<TextView>(R.id.virtual_card_request_info_message_label)
                    .setText(R.string.software_access_card_request_rejected)
                addView(notGrantedCard)
                return
            }
        }

        // On click, the button is hidden while keeping its space and a progress indicator appears.
        // When the request completes, both are removed and the submitted-request text is shown.
        notGrantedCard.find<MaterialButton>(R.id.request_virtual_card).apply {
            setVisible()
            onClick {
                notGrantedCard.find<View>(R.id.request_virtual_card).setInvisible()
                notGrantedCard.find<View>(R.id.request_progress).setVisible()
                viewModel.requestAccessPermission {
                    notGrantedCard.find<View>(R.id.request_virtual_card).setGone()
                    notGrantedCard.find<View>(R.id.request_progress).setGone()
                    notGrantedCard.find<TextView>(R.id.virtual_card_request_info_message_label)
                        .setText(R.string.software_access_card_information)
                }
            }
        }

        addView(notGrantedCard)
    }

    /**
     * Refreshes, then listens for card details. Every emission rebuilds the view until
     * removeObservers runs.
     */
    private fun showVirtualCardList() {
        viewModel.refreshVirtualCards()
        viewModel.cardDetails
            .observeForever(virtualCardListObserver)
    }

    /**
     * Available means at least one virtual card; when that count is missing, the building config
     * flag decides. A count of 0 gives false.
     */
    private fun onAvailableCardsChanged(availableCards: AvailableCards?) {
        val available = availableCards?.availableVirtual?.let {
            it > 0
        } ?: run {
            BuildingConfig.accessFeatureAvailable
        }

        // Rebuilds only when availability changes: after true, another true is ignored, while
        // false rebuilds with the hardware strings.
        if (lastAvailableCards == null || (lastAvailableCards != available)) {
            lastAvailableCards = available
            createRequestAccessCardLayout(available)
        }
    }

    private fun onCardStateChanged(state: AccessState) {

        // Only the class is compared, so Ready(1) followed by Ready(2), or two Pending values, are
        // ignored.
        if (cardState?.let { it::class.java == state::class.java } == true) {
            return
        }

        cardState = state

        // The view and the message observer are cleared before dispatch, so each branch starts
        // empty and no old messages redraw over it.
        removeAllViews()
        viewModel.messages.removeObserver(accessErrorStateObserver)

        when (state) {
            AccessState.Granted -> showAccessCard()
            AccessState.Blocked -> showDeviceBlockedLayout()
            AccessState.NotGranted -> showAccessCardNotGrantedLayout()
            AccessState.VirtualCardList -> showVirtualCardList()
            AccessState.Preparing,
            AccessState.Issuing,
            AccessState.Activating -> showCardLoadingLayout()
            AccessState.Opening,
            is AccessState.Pending,
            AccessState.Waiting -> startCardLoading()
            AccessState.NoCard -> showNoCardLayout()
            AccessState.Checking,
            AccessState.Loading,
            AccessState.Unknown,
            is AccessState.Ready -> observeAccessErrors()
            is AccessState.Idle -> Unit
            else -> Unit
        }
    }
}
