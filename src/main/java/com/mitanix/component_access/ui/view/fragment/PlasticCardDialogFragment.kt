/*
 * Shows a plastic access card inside a dialog and fills the card from the view model: the user
 * photo, the building icon, the name, the card number and the creation date. The dialog has two
 * bottom sheets. One sits in the layout, is driven by BottomSheetBehavior and starts hidden. The
 * other is a separate BottomSheetDialog that is built once per view and is shown or dismissed by
 * the view model's bottomSheetVisibility. That dialog's remove button asks for confirmation, marks
 * the card as lost and then closes this fragment. Subclasses can replace populateCardViews and
 * createBottomSheetCardDialog.
 */
package com.mitanix.component_access.ui.view.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.base.device.extension.uiWork
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.loadBuildingIcon
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import app.ui.context.getColorCompat
import ui.extensions.getFragmentColor
import ui.extensions.setGone
import eu.dralania.swp.park125.R
import eu.dralania.swp.park125.R.drawable as ColorResources
import eu.dralania.swp.park125.R.id as IdResources
import eu.dralania.swp.park125.R.layout as LayoutResources
import eu.dralania.swp.park125.R.string as StringResources
import com.mitanix.component_access.databinding.PlasticCardBinding
import org.joda.time.DateTime

internal open class PlasticCardDialogFragment :
    BaseAccessCardDialogFragment<PlasticCardBinding>(LayoutResources.dialogPlasticCard) {

    /**
     * Returns cardLayoutRes, which holds a color resource; onViewCreated resolves it into the
     * card's background color.
     */
    override val backgroundResId: Int
        get() = cardLayoutRes

    /**
     * Private and never reassigned in this class, so the background stays cardBackground unless a
     * subclass overrides backgroundResId.
     */
    private var cardLayoutRes = R.color.cardBackground

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, before any view exists, so the transition is set up before the
        // view is created.
        with(BaseSwpFragment) { applySharedElementTransition() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(::onNavigationClicked)
        binding.cardView.setCardBackgroundColor(
            getFragmentColor(backgroundResId)
        )
        // Only the first component of the callback's value is used, as the photo URL, and the
        // image load is wrapped in uiWork.
        viewModel.loadPhotoUrl { (userPhotoUrl, _) ->
            uiWork {
                binding.imgUserPhoto.loadImage(
                    userPhotoUrl,
                    ImageCropModes.RESIZE,
                    2f,
                    2f,
                    ImagePlaceholderType.USER to binding.imgUserPlaceholder,
                    BuildingConfig.isSlgFamily(),
                )
            }
        }
        // userLiveData is read once here, so later changes to the user do not refresh the icon or
        // the name below; if the value is null, the name text is null.
        loadBuildingIcon(
            binding.imgBuildingIcon,
            viewModel.userLiveData.value
        )

        binding.txtUserName.text = viewModel.userLiveData.value?.fullName
        populateCardViews()
        // Passing false maps to STATE_HIDDEN, so the in-layout sheet always starts hidden.
        setBottomSheetExpanded(false)
        binding.btnMoreActions.setOnClickListener(::onMoreActionsClicked)
        // A single dialog instance is shared by the visibility observer and the destroy observer
        // below.
        val cardDialog = createBottomSheetCardDialog()
        // Dismisses the dialog when the view is destroyed, so the dialog's window does not outlive
        // the view it was built for.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) cardDialog.dismiss()
        })
        viewModel.bottomSheetVisibility.observe(viewLifecycleOwner) {
            toggleBottomSheetDialog(cardDialog, it)
        }
    }

    private fun onNavigationClicked(view: View) {
        dismiss()
    }

    private fun onMoreActionsClicked(view: View) {
        viewModel.showMoreActions()
    }

    /**
     * Clears the card selection before asking. Choosing yes marks the card as lost, and choosing
     * no does nothing.
     */
    private fun onRemoveCardClicked(view: View) {
        viewModel.clearCardSelection()
        requireActivity().createActivityDialog(
            getString(StringResources.deleteCardTitle),
            null,
            true,
            -111,
            positiveButton = Triple(
                getString(StringResources.globalActionYes),
                ColorResources.yesIcon,
                {
                    // This fragment is dismissed only after markCardAsLost calls back, not when
                    // the button is tapped.
                    viewModel.markCardAsLost {
                        dismiss()
                    }
                }
            ),
            negativeButton = Triple(
                getString(StringResources.globalActionNo),
                ColorResources.closeIcon,
                { }
            ),
        ).show()
    }

    private fun toggleBottomSheetDialog(
        createdBottomSheetDialog: BottomSheetDialog,
        expanded: Boolean?,
    ) {
        // Null and false are handled the same way, so any value other than true dismisses the
        // dialog.
        if (expanded == true) {
            createdBottomSheetDialog.show()
        } else {
            createdBottomSheetDialog.dismiss()
        }
    }

    /**
     * True expands and false hides; null toggles the sheet. For example, STATE_HIDDEN becomes
     * EXPANDED, while every other state, including collapsed, becomes HIDDEN.
     */
    fun setBottomSheetExpanded(expanded: Boolean?) {
        val sheet = BottomSheetBehavior.from(binding.bottomSheet)
        val state = when (expanded) {
            true -> BottomSheetBehavior.STATE_EXPANDED
            false -> BottomSheetBehavior.STATE_HIDDEN
            null -> if (sheet.state == BottomSheetBehavior.STATE_HIDDEN) {
                BottomSheetBehavior.STATE_EXPANDED
            } else {
                BottomSheetBehavior.STATE_HIDDEN
            }
        }
        sheet.state = state
    }

    /**
     * The view is inflated with no parent. The layout must contain btnRemoveCard, or the non-null
     * assertion throws.
     */
    open fun createBottomSheetCardDialog(): BottomSheetDialog {
        return requireActivity().createBottomSheetDialog(
            layoutInflater.inflate(LayoutResources.bottomSheetPlasticCard, null),
        ).apply {
            findViewById<View>(IdResources.btnRemoveCard)!!.setOnClickListener(::onRemoveCardClicked)
        }
    }

    /**
     * First resets the text colors to the light color and hides the wireless icon, the state text
     * and the recheck button.
     */
    open fun populateCardViews() {
        updateTextColorsOnCard(R.color.lightTextColor)
        listOf(
            binding.imgWireless,
            binding.txtState,
            binding.btnRecheckCard,
        ).forEach(::setGone)
        // The number appears only when accessCardState has a value and the card detail has a
        // number; in any other case the text is set to null.
        binding.txtCardNumber.text = if (viewModel.accessCardState.value != null) {
            viewModel.plasticCardDetail?.cardNumber?.let {
                requireContext().getString(StringResources.cardNumberLabel, it)
            }
        } else {
            null
        }
        // Formats createdAt with the default locale's medium date style. If there is no detail or
        // no createdAt, the current date is shown.
        binding.txtCardValidUntil.text = requireContext().getString(
            StringResources.cardValidUntil,
            org.joda.time.format.DateTimeFormat.mediumDate().print(
                viewModel.plasticCardDetail?.createdAt ?: DateTime()
            )
        )
        binding.dialogTitle.setText(StringResources.dialogTitle)
    }

    /**
     * The dark color picks closeIconLight and any other color picks closeIcon. The color is
     * applied to the more-actions button and to all four card text views.
     */
    fun updateTextColorsOnCard(colorRes: Int = R.color.darkTextColor) {
        binding.btnMoreActions.setTextColor(binding.btnMoreActions.context.getColorCompat(colorRes))
        binding.toolbar.setNavigationIcon(
            if (colorRes == R.color.darkTextColor)
                ColorResources.closeIconLight
            else
                ColorResources.closeIcon
        )
        listOf(
            binding.dialogTitle,
            binding.txtUserName,
            binding.txtCardNumber,
            binding.txtCardValidUntil,
        ).forEach {
            it.setTextColor(it.context.getColorCompat(colorRes))
        }
    }
}
