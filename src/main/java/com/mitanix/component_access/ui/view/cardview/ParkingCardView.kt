/*
 * ParkingCardView shows one of two card layouts: a parking card with the user's license plate, or
 * a prompt to request one. When attached to a window it observes the view model's plate list, and
 * each emission clears the card and inflates the layout that fits. Detaching removes the observer
 * again. Both binders share the content text colour and its tint list. Card taps go to
 * onCardClicked, and the request button goes to onIssueCardClicked.
 */
package com.mitanix.component_access.ui.view.cardview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import app.ui.context.getColorCompat
import com.google.android.material.card.MaterialCardView
import com.mitanix.baseapp.domain.utils.setBuildingIcon
import com.mitanix.component_access.domain.entity.LicensePlate
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import com.mitanix.component_access.databinding.ItemAccessCardCreatedBinding
import com.mitanix.component_access.databinding.ItemAccessCardRequestBinding
import ui.extensions.getContextColor
import ui.extensions.setGone
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.find
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import eu.dralania.swp.park125.R.color as ColorResources
import eu.dralania.swp.park125.R.drawable as DrawableResources
import eu.dralania.swp.park125.R.id as IdResources
import eu.dralania.swp.park125.R.layout as LayoutResources
import eu.dralania.swp.park125.R.string as StringResources
import eu.dralania.swp.park125.R.style as StyleResources

class ParkingCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Only the request layout's action button invokes this, so it has no effect while a plate card
     * is shown; if it is null, the tap does nothing.
     */
    var onIssueCardClicked: (() -> Unit)? = null

    /**
     * Without the JvmName this function would have the same JVM signature as the generated setter
     * of onIssueCardClicked and would not compile.
     */
    @JvmName("setOnIssueCardClickedListener")
    fun setOnIssueCardClicked(listener: () -> Unit) {
        onIssueCardClicked = listener
    }
    /**
     * Koin resolves the view model on first access, passing an empty bundle as its parameter.
     */
    private val viewModel: ParkingViewModel by inject { parametersOf(bundleOf()) }
    private val textColor = ColorResources.card_content

    /**
     * Built once, on the first plate binding, and shared by both icon tints.
     */
    private val imageColorTintColorStateList: ColorStateList by lazy {
        ColorStateList.valueOf(
            context.getContextColor(textColor)
        )
    }

    private val licensePlatesObserver: Observer<List<LicensePlate>?>

    init {
        // Every emission clears the card and inflates exactly one child, so a changed plate list
        // replaces the layout rather than stacking. The observer is added while the card is
        // attached to a window.
        licensePlatesObserver = Observer { list ->
            removeAllViews()
            val layoutInflater = LayoutInflater.from(context)
            // Plates explicitly marked as non-default are picked last
            val licensePlate =
                list?.minByOrNull { (it.default == false).compareTo(false) }?.licensePlate
            // A null or empty list, or a chosen entry without a plate, falls through to the
            // request layout.
            if (licensePlate != null) {
                // The layout is inflated with attachToRoot false so it takes layout params from
                // this card, then added explicitly on the next line.
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    layoutInflater,
                    LayoutResources.item_access_card_created,
                    this,
                    false
                ) as ItemAccessCardCreatedBinding
                addView(binding.root)
                // Binding is posted, so it runs on a later pass of the UI thread, after the view
                // has been added.
                binding.root.post {
                    bindLicensePlateCard(binding, licensePlate)
                }
            } else {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    layoutInflater,
                    LayoutResources.item_access_card_request,
                    this,
                    false
                ) as ItemAccessCardRequestBinding
                addView(binding.root)
                binding.root.post {
                    setupNoDataOnCard(binding)
                }
            }
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not tied to a lifecycle, so the matching removal in
        // onDetachedFromWindow is what stops updates. LiveData re-delivers its current value here,
        // so reattaching rebuilds the card.
        viewModel.licensePlates.observeForever(licensePlatesObserver)
    }

    override fun onDetachedFromWindow() {
        viewModel.licensePlates.removeObserver(licensePlatesObserver)
        super.onDetachedFromWindow()
    }

    private fun bindLicensePlateCard(
        licensePlateCardBinding: ItemAccessCardCreatedBinding,
        insertedLicensePlate: String
    ) {
        with(licensePlateCardBinding) {
            // This cast requires the created-card layout's root to be a MaterialCardView.
            val cardView = root as MaterialCardView
            cardView.setCardBackgroundColor(context.getContextColor(ColorResources.card_background))

            txtTitle.apply {
                setTextColor(context.getColorCompat(textColor))
                setText(StringResources.parking_card_title)
            }

            txtCardDescription.apply {
                setTextColor(context.getColorCompat(textColor))
            }

            imgCardProviderLogo.setImageTintList(imageColorTintColorStateList)
            imgWireless.setImageTintList(imageColorTintColorStateList)

            layoutAccessCardName.apply {
                find<TextView>(IdResources.txt_card_name_label).apply {
                    setTextColor(context.getColorCompat(textColor))
                }

                find<TextView>(IdResources.txt_card_name_value).apply {
                    setTextAppearance(StyleResources.card_name_value_text)
                    setTextColor(context.getColorCompat(textColor))
                    text = insertedLicensePlate
                }

                find<ImageView>(IdResources.img_card_name_icon).setImageResource(DrawableResources.ic_license_plate)
            }

            // All three views are hidden after styling, leaving the title, the plate row and the
            // building icon.
            listOf(imgWireless, imgCardProviderLogo, txtCardDescription)
                .forEach { view ->
                    view.setGone()
                }

            // This reads the current user once, so a later user change shows only on the next
            // plate emission.
            imgBuildingIcon.setBuildingIcon(viewModel.userLiveData.value)

            viewModel.userLiveData.value
            // This label is set after the colour was applied above, so it keeps that colour.
            layoutAccessCardName.find<TextView>(IdResources.txt_card_name_label)
                .setText(StringResources.parking_card_name_label)

            // ViewDataBinding has no click listener, so this sets the listener on ParkingCardView
            // itself, and a tap anywhere on the card passes two nulls.
            setOnClickListener {
                onCardClicked?.invoke(null, null)
            }

        }
    }

    private fun setupNoDataOnCard(noDataBinding: ItemAccessCardRequestBinding) {
        with(noDataBinding) {
            layoutCardCreated.backgroundColorResource = ColorResources.card_request_background

            txtTitle.apply {
                setTextColor(context.getColorCompat(textColor))
                setText(StringResources.parking_card_title)
            }

            imgThumbUp.setGone()

            txtMessage.apply {
                setTextColor(context.getColorCompat(textColor))
                setText(StringResources.parking_card_request_message)
            }

            btnAction.apply {
                // The button text uses the card background colour rather than the shared text
                // colour.
                setTextColor(context.getColorCompat(ColorResources.card_background))
                setText(StringResources.parking_card_request_action)
                setOnClickListener {
                    onIssueCardClicked?.invoke()
                }
            }

        }
    }
}
