/*
 * Shows the first card from the view model's card list as a plastic card. setCardProvider stores
 * the provider in the view model and registers a forever observer on cardDetailsLiveData. That
 * observer is removed on detach and re-added on attach, but only once a provider has been set.
 * Each emission goes to bindCard, which rebinds an existing card in place or inflates a new layout
 * and binds it after a post. Binding tints the texts, fills card and user fields, loads the photo
 * asynchronously and wires the click that forwards to onCardClicked.
 */
package com.mitanix.component_access.ui.view.cardview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.FragmentNavigator
import app.ui.context.getColorCompat
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.device.extension.uiWork
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.load
import com.mitanix.baseapp.domain.utils.loadUserImage
import com.mitanix.component_access.domain.entity.CardDetail
import com.mitanix.component_access.ui.viewmodel.PlasticCardViewModel
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.swp.park125.R.color as ColorResources
import eu.dralania.swp.park125.R.id as IdResources
import eu.dralania.swp.park125.R.layout as LayoutResources
import eu.dralania.swp.park125.R.string as StringResources
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.koin.core.component.inject
import ui.extensions.getContextColor
import ui.extensions.setGone

internal class PlasticCardView @JvmOverloads internal constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    /**
     * Injected lazily through Koin; holds the provider, the user and the card list this view
     * reads.
     */
    private val viewModel: PlasticCardViewModel by inject()

    /**
     * Runs on every emission, so the click handler on clRoot is replaced each time rather than
     * stacked.
     */
    private fun bindCardDetail(view: View, cardDetail: CardDetail) {
        applyCardTint(view, ColorResources.cardText)

        (view.findViewById<View>(IdResources.tvCardNumber) as? TextView)?.text =
            context.getString(StringResources.cardNumberFormat, cardDetail.cardNumber)
        (view.findViewById<View>(IdResources.tvCardLabel) as? TextView)?.setText(StringResources.plasticCardTitle)
        (view.findViewById<View>(IdResources.ActiveStatus) as? ImageView)?.setGone()
        (view.findViewById<View>(IdResources.mcvRoot) as? MaterialCardView)
            ?.setCardBackgroundColor(context.getColor(ColorResources.cardBackground))

        (view.findViewById<View>(IdResources.clRoot) as? ConstraintLayout)?.onClick {
            // The provider is read when the click happens, not at bind time. The extras map
            // PCircleImageView to its transition name, or to an empty name when it has none.
            onCardClicked?.invoke(
                viewModel.accessCardProvider,
                FragmentNavigator.Extras.Builder().apply {
                    (view.findViewById<View>(IdResources.PCircleImageView) as? ImageView)?.let {
                        addSharedElement(it, ViewCompat.getTransitionName(it) ?: "")
                    }
                }.build()
            )
        }

        bindUserData(view)
    }

    /**
     * The colour resource is resolved per view; any id that is absent or of another type is
     * skipped by the as? casts.
     */
    private fun applyCardTint(view: View, color: Int) {
        listOf(
            IdResources.tvCardTitle,
            IdResources.tvCardLabel,
            IdResources.tvCardInfo,
            IdResources.PtvUserName,
            IdResources.tvCardNumber
        ).forEach { id ->
            (view.findViewById<View>(id) as? TextView)?.let {
                it.setTextColor(it.context.getColorCompat(color))
            }
        }
        (view.findViewById<View>(IdResources.ivCardLogo) as? ImageView)?.let {
            it.imageTintList = ColorStateList.valueOf(context.getContextColor(color))
        }
    }

    private fun bindUserData(view: View) {
        // Reads a snapshot of the current user without observing it, so a null user leaves these
        // fields empty until the next rebind.
        val user = viewModel.userLiveData.value
        (view.findViewById<View>(IdResources.PtvContractNumber) as? TextView)?.text = user?.company?.name
        (view.findViewById<View>(IdResources.PtvAddress) as? TextView)?.text = user?.company?.address
        (view.findViewById<View>(IdResources.PtvUserName) as? TextView)?.text = user?.fullName
        (view.findViewById<View>(IdResources.ImageViewHeaderNavigate) as? ImageView)?.loadUserImage(user)
        // The photo URL arrives later through a callback, so the image load is wrapped in uiWork
        // and targets the view captured at bind time.
        viewModel.loadPhotoUrl { (photoUrl, _) ->
            uiWork {
                (view.findViewById<View>(IdResources.PCircleImageView) as? ImageView)?.load(
                    photoUrl,
                    ImageCropModes.RESIZE,
                    2f,
                    2f,
                    ImagePlaceholderType.USER to
                        (view.findViewById<View>(IdResources.PlasticCardPlaceholder) as? ImageView),
                    BuildingConfig.isSlgFamily()
                )
            }
        }
    }

    /**
     * A single lazily created instance, so removeObserver matches exactly the observer that
     * observeForever added.
     */
    private val plasticCardListObserver: Observer<List<CardDetail>> by lazy {
        Observer<List<CardDetail>> { cards ->
            bindCard(cards)
        }
    }

    /**
     * Lets onAttachedToWindow skip observing until a provider exists.
     */
    private var cardProviderSet = false

    private fun removeCardListObserver() {
        viewModel.cardDetailsLiveData.removeObserver(plasticCardListObserver)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (cardProviderSet) {
            removeCardListObserver()
            // Removing first keeps one registration; re-adding also delivers the current list
            // again, which rebinds the card after reattachment.
            viewModel.cardDetailsLiveData.observeForever(plasticCardListObserver)
        }
    }

    override fun onDetachedFromWindow() {
        // observeForever is not tied to a lifecycle, so without this removal the LiveData would
        // keep this view referenced.
        removeCardListObserver()
        super.onDetachedFromWindow()
    }

    internal fun setCardProvider(cardProvider: CardProvider) {
        // Stored before observing so the first delivery and any click already see this provider.
        viewModel.accessCardProvider = cardProvider
        cardProviderSet = true
        removeCardListObserver()
        viewModel.cardDetailsLiveData.observeForever(plasticCardListObserver)
    }

    /**
     * bindCard is an extension in the companion, so it can call the private bind methods of the
     * view.
     */
    internal companion object {

        // Binds the first card; if the card layout isn't attached yet, inflates it and binds after layout.
        private fun PlasticCardView.bindCard(cards: List<CardDetail>?) {
            // Example: on the first emission mcvRoot is absent, so the layout is inflated; on
            // later non-empty emissions the card is rebound in place. A null or empty list falls
            // through and reinflates an unbound card.
            val cardView = findViewById<View>(IdResources.mcvRoot) as? MaterialCardView
            if (cardView != null) {
                val currentCard: CardDetail? = cards?.firstOrNull()
                if (currentCard != null) {
                    bindCardDetail(cardView, currentCard)
                    return
                }
            }

            removeAllViews()
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with attachToRoot false and then added explicitly, after any previous
            // content was cleared.
            val newCardView = inflater.inflate(LayoutResources.viewPlasticCard, this, false)
            addView(newCardView)
            post {
                // The post delays binding until the queued message runs, after the new view has
                // been added.
                updateCardListDeferred(
                    cards, this, newCardView
                )
            }
        }

        private fun updateCardListDeferred(
            cards: List<CardDetail>?,
            plasticCardView: PlasticCardView,
            cardView: View
        ) {
            // Takes the first card again; a null or empty list leaves the new card unbound.
            val currentCard: CardDetail? = cards?.firstOrNull()
            currentCard?.let { plasticCardView.bindCardDetail(cardView, it) }
        }

    }


}
