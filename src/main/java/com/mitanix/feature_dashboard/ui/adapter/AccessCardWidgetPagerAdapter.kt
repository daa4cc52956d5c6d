/*
 * Backs a paged widget that shows one access card view per item, picking the card view from each
 * item's AccessCardType. getItemViewType returns the type's ordinal, onCreateViewHolder turns that
 * ordinal back into a matching card view and holder, and onBindViewHolder lets the holder wire the
 * card's click callbacks to the WidgetCallbacks passed in. The access and plastic holders also
 * read the injected view model's settings to choose a card provider.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.component_access.data.repository.AccessRepository.Companion.AccessCardType
import com.mitanix.component_access.ui.view.cardview.AccessCardView
import com.mitanix.component_access.ui.view.cardview.ParkingCardView
import com.mitanix.component_access.ui.view.cardview.PlasticCardView
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import org.koin.core.component.inject
import java.io.Serializable

class AccessCardWidgetPagerAdapter(
    widgetType: WidgetTypeJson,
    private val onActionClickListener: WidgetAdapter.WidgetCallbacks
) :
    BaseAttachmentAdapter<Serializable, AccessCardWidgetPagerAdapter.CardViewHolder>() {
    /**
     * Returned as transitionName.
     */
    private var widgetName: String = widgetType.name
    /**
     * This one instance is assigned to every card view created here, so each card fills its page.
     */
    private val layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    private val viewModel: AccessCardViewModel by inject()

    /**
     * Lets onBindViewHolder call bind without knowing which concrete holder it has.
     */
    abstract class CardViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        abstract fun bind(accessItem: AccessCardType)
    }

    inner class AccessCardWidgetPagerViewHolder(private val item: View) : CardViewHolder(item) {

        private val cardView = item as? AccessCardView

        override fun bind(accessItem: AccessCardType) {

            // Only the first card provider from the current settings is used; if the settings or
            // the provider list is null or empty, setCardProvider is not called.
            viewModel.settings.value?.cardProviders?.firstOrNull()?.let {
                cardView?.setCardProvider(it)
            }

            // Forwards the clicked provider and its extras to the widget callbacks.
            cardView?.onCardClicked = { cp, extras ->
                run {
                    onActionClickListener.onCardClick(cp!!, extras)
                }
            }

            // The issue action hands the chosen provider to the callbacks.
            cardView?.onIssueCardClicked = { cp ->
                run {
                    onActionClickListener.onCardProviderSelected(cp)
                }
            }
        }
    }

    inner class PlasticAccessCardWidgetPagerViewHolder(private val item: View) : CardViewHolder(item) {

        private val cardView = item as? PlasticCardView

        override fun bind(accessItem: AccessCardType) {

            viewModel.settings.value?.cardProviders?.firstOrNull()?.let {
                cardView?.setCardProvider(it)
            }

            cardView?.onCardClicked = { cp, extras ->
                run {
                    onActionClickListener.onPlasticCardClick(cp!!, extras)
                }
            }
        }
    }

    inner class ParkingCardWidgetPagerViewHolder(private val item: View) : CardViewHolder(item) {

        /**
         * Unlike the other holders this casts directly, so a view of another type throws
         * ClassCastException.
         */
        private val cardView = item as ParkingCardView

        override fun bind(accessItem: AccessCardType) {

            // Both callback arguments are ignored; a tap on the parking card always opens the
            // place map.
            cardView.onCardClicked = { _, _ ->
                run {
                    onActionClickListener.onOpenPlaceMapClick()
                }
            }

            // For parking, the issue action maps to onAddClick.
            cardView.onIssueCardClicked = {
                run {
                    onActionClickListener.onAddClick()
                }
            }
        }
    }

    override val transitionName: String get() = widgetName

    /**
     * The base class binds first, then the holder attaches its callbacks for this position's item.
     */
    override fun onBindViewHolder(holder: CardViewHolder, i: Int) {
        super.onBindViewHolder(holder, i)

        holder.bind(items?.getOrNull(i) as AccessCardType)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CardViewHolder {


        // viewType is the ordinal from getItemViewType, so a PLASTIC_CARD item yields
        // PLASTIC_CARD.ordinal and gets a PlasticCardView. Any other ordinal throws
        // UnsupportedOperationException.
        when (viewType) {
            AccessCardType.ACCESS.ordinal -> {
                return AccessCardWidgetPagerViewHolder(AccessCardView(parent.context).also {
                    it.layoutParams = layoutParams
                })
            }

            AccessCardType.PLASTIC_CARD.ordinal -> {
                return PlasticAccessCardWidgetPagerViewHolder(PlasticCardView(parent.context).also {
                    it.layoutParams = layoutParams
                })
            }

            AccessCardType.PARKING.ordinal -> {
                return ParkingCardWidgetPagerViewHolder(ParkingCardView(parent.context).also {
                    it.layoutParams = layoutParams
                })
            }

            else -> throw UnsupportedOperationException()
        }


    }

    /**
     * A null item list counts as zero pages.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * Must match the ordinals tested in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int =
        (items?.getOrNull(position) as AccessCardType).ordinal

}
