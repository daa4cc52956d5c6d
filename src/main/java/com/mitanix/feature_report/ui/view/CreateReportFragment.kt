/*
 * Shows a report form where the user picks a building and then one of its sub-locations from two
 * chip groups, writes a description and attaches photos. Checking a chip writes that chip's Long
 * tag into viewModel.latitude (building group) or viewModel.longitude (location group). Each
 * latitude emission rebuilds the location chips, so a building must be chosen before its
 * sub-locations can appear. The locations LiveData rebuilds both groups and switches the offline
 * state when it is null. Photos arrive through the camera callback or the photo bottom sheet, are
 * observed from viewModel.images, and are shown by the thumbnail adapter; editing the description
 * clears the validation error.
 */
package com.mitanix.feature_report.ui.view

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.baseapp.domain.utils.createChip
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.component_gallery.ui.adapter.ThumbnailGalleryAdapter
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
import eu.dralania.swp.park125.R
import databinding.CreateReportBinding
import ui.extensions.setVisibleOrGone

internal class CreateReportFragment : BaseSwpToolbarFragment<CreateReportBinding, CreateReportViewModel>(
    CreateReportViewModel::class,
    R.layout.fragment_create_report,
) {

    override val screenName: String? = null

    override fun getTitleResId(): Int? = R.string.report_title

    override val screenType: OfflineScreenView.ScreenType = OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS

    override val isOffline: Boolean = true

    override val moduleType: OfflineScreenModuleType = OfflineScreenModuleType.REPORT

    override val isCameraMode: Boolean = false

    override val retryAction: () -> Unit = { viewModel.onLoginClick() }

    override val backAction: () -> Unit = { viewModel.onVerifyClick() }

    /**
     * The adapter is built with the fragment, but its lambdas read viewModel only when a thumbnail
     * or its delete control is clicked.
     */
    private val galleryAdapter =
        ThumbnailGalleryAdapter(onItemClick = { image -> viewModel.setImage(image) }, onDeleteItemClick = { image ->
            viewModel.onClickDeletePhoto(image)
        })

    /**
     * Each captured image reaches addPhoto as its URI string.
     */
    override val takenImageCallback: (Uri) -> Unit = { uri -> viewModel.addPhoto(uri.toString()) }

    // Checks the chip of the selected building, or the first chip if none matches.
    private fun selectBuildingChip() {
        // The guard is required because the fallback casts getChildAt(0), which is null in an
        // empty group.
        if (binding.chipGroupBuilding.childCount > 0) {
            // Chip tags are compared with latitude.value, and a match that is not a Chip counts as
            // no match. With tags 3 and 7, latitude 7 checks the second chip, while latitude null
            // or 9 checks the first. Checking a chip fires the group listener, which posts that
            // chip's tag back to latitude.
            binding.chipGroupBuilding.children.find { it.tag == viewModel.latitude.value }?.let { chipView ->
                if (chipView is Chip) chipView
                else null
            }?.let { chip ->
                chip.isChecked = true
            } ?: run { (binding.chipGroupBuilding.getChildAt(0) as Chip).isChecked = true }
        }
    }

    // Checks the chip of the selected location, or the first chip if none matches.
    private fun selectLocationChip() {
        if (binding.chipGroupLocation.childCount > 0) {
            // This works like the building lookup but compares tags with longitude.value.
            binding.chipGroupLocation.children.find { it.tag == viewModel.longitude.value }?.let { chipView ->
                if (chipView is Chip) chipView
                else null
            }?.let { chip ->
                chip.isChecked = true
            } ?: run { (binding.chipGroupLocation.getChildAt(0) as Chip).isChecked = true }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupListeners()
        setupRecyclerView()
        (this.view?.findViewById<View>(R.id.buttonAddPhoto) as View).setOnClickListener(::showPhotoSheet)
    }

    private fun setupListeners() {
        // The single-selection callback gives one id, which is wrapped in a list because the
        // handlers read its first element.
        binding.chipGroupBuilding.setOnCheckedChangeListener { group, checkedId -> onBuildingChipChecked(group, listOf(checkedId)) }
        binding.chipGroupLocation.setOnCheckedChangeListener { group, checkedId -> onLocationChipChecked(group, listOf(checkedId)) }
        binding.inputDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // showError observes validity, so any edit removes the error shown on the
                // description field.
                viewModel.validity.value = null
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.inputDescription.setOnFocusChangeListener(::onDescriptionFocusChanged)
    }

    private fun setupRecyclerView() {
        (view?.findViewById<View>(R.id.recyclerViewImages) as RecyclerView).apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            adapter = galleryAdapter
        }
    }

    // Collapses the app bar and scrolls the content after a short delay.
    private fun onDescriptionFocusChanged(v: View, focused: Boolean) {
        if (focused) {
            // The delayed block collapses the app bar, then scrolls. A y of Int.MAX_VALUE scrolls
            // as far down as the content allows.
            binding.scrollViewContent.postDelayed({
                (view?.findViewById<View>(R.id.appBarLayout) as? AppBarLayout)?.setExpanded(false)
                binding.scrollViewContent.smoothScrollTo(binding.inputDescription.x.toInt(), Int.MAX_VALUE)
            }, 300)
        }
    }

    override fun createBottomSheetDialog(): BottomSheetDialog {
        val requireContext = requireActivity()
        // The photo sheet is inflated from bottom_sheet_photo.
        val dialog = requireContext.createBottomSheetDialog(layoutInflater.inflate(R.layout.bottom_sheet_photo, null))
        return dialog.apply {
            // The !! calls throw if either button is missing from that layout.
            findViewById<View>(R.id.buttonOpenGallery)!!.setOnClickListener(::openGalleryDialog)
            findViewById<View>(R.id.buttonResetImage)!!.setOnClickListener(::requestVerification)
        }
    }

    private fun observeViewModel() {
        viewModel.validity.observe(viewLifecycleOwner, ::showError)
        viewModel.images.observe(viewLifecycleOwner, ::updateGallery)
        // Each new locations list rebuilds both chip groups.
        viewModel.locations.observe(viewLifecycleOwner, ::renderBuildingLocations)
        // Each building change rebuilds the sub-location chips for that building.
        viewModel.latitude.observe(viewLifecycleOwner, ::renderLocationChips)
        viewModel.appState.observe(viewLifecycleOwner, ::trackScreen)
    }

    private fun onBuildingChipChecked(chipGroup: ChipGroup, chipId: List<Int>) {
        // If checkedId matches no view, as View.NO_ID would when a selection is cleared, or if the
        // tag is not a Long, null is posted. postValue delivers the value on a later main-thread
        // pass, not immediately.
        viewModel.latitude.postValue((chipGroup.findViewById<View>(chipId.first()) as? Chip)?.tag as? Long)
    }

    private fun onLocationChipChecked(chipGroup: ChipGroup, chipId: List<Int>) {
        viewModel.longitude.postValue((chipGroup.findViewById<View>(chipId.first()) as? Chip)?.tag as? Long)
    }

    private fun renderBuildingLocations(locations: List<Location>?) {
        // locations == null is passed as the offline flag. The block clears that state and calls
        // loadLocation again.
        updateOfflineState(locations == null) {
            updateOfflineState(false)
            viewModel.loadLocation()
        }
        binding.chipGroupBuilding.removeAllViews()
        // The location group is emptied as well, so old sub-locations disappear until latitude
        // emits again.
        binding.chipGroupLocation.removeAllViews()
        locations?.forEach { building ->
            binding.chipGroupBuilding.addView(createChip(requireContext(), building.id, building.name.orEmpty()))
        }
        // A building is always checked when any exist, which through the listener posts its tag to
        // latitude and triggers renderLocationChips.
        selectBuildingChip()
    }

    private fun renderLocationChips(buildingId: Long?) {
        // longitude is reset so a sub-location of the previous building is not kept. Because
        // postValue is deferred, longitude.value may still hold the old id when selectLocationChip
        // runs below.
        viewModel.longitude.postValue(null)
        binding.chipGroupLocation.removeAllViews()
        // Only sub-locations of the entry whose id equals buildingId become chips. A null
        // buildingId or no match leaves the group empty.
        viewModel.locations.value?.firstOrNull { location -> buildingId?.equals(location.id) ?: false }?.subLocations?.forEach { location ->
            binding.chipGroupLocation.addView(createChip(requireContext(), location.id, location.name.orEmpty()))
        }
        selectLocationChip()
        // The label and the group are hidden when the chosen building has no sub-locations.
        binding.txtLocation.setVisibleOrGone(binding.chipGroupLocation.childCount > 0)
        binding.chipGroupLocation.setVisibleOrGone(binding.chipGroupLocation.childCount > 0)
    }

    private fun trackScreen(state: AppState) {
        // Auth states are grouped into three analytics screen names.
        val screenName = when (state.authState) {
            AuthState.DEFAULT, AuthState.ANONYMOUS -> "Report_NotLoggedIn"
            AuthState.NOT_VERIFIED, AuthState.MANUAL_VERIFICATION_REQUIRED, AuthState.MANUAL_VERIFICATION_WAITING -> "Report_NotVerified"
            AuthState.VERIFIED, AuthState.SIGNED_IN -> "Report_Report"
        }
        analytics.setCurrentScreen(requireActivity(), screenName, null)
    }

    private fun openGalleryDialog(view: View) {
        // The gallery dialog opens only when a current image is set, and it receives the whole
        // image list. hideRefresh runs in either case.
        viewModel.currentImage?.let { image ->
            GalleryDialogFragment.showGalleryDialog(
                this,
                childFragmentManager,
                image,
                viewModel.images.value,
            )
        }
        viewModel.hideRefresh()
    }

    private fun showPhotoSheet(view: View) {
        galleryBottomSheet.show()
    }

    private fun showError(errorId: Int?) {
        // A null id clears the error. Otherwise the error shows the resolved string resource.
        binding.inputLayoutDescription.error = errorId?.let(::getString)
    }

    private fun updateGallery(images: List<Image>?) {
        galleryAdapter.submitList(images)
    }

    private fun requestVerification(view: View) {
        // This is bound to the reset button of the photo sheet.
        viewModel.removeImage(null)
    }
}
