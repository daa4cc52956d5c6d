package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.load
import com.mitanix.baseapp.domain.utils.revealWhenLaidOut
import com.mitanix.baseapp.ui.view.fragment.BaseSwpViewPagerFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.feature_profile.R
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel
import databinding.MyProfileBinding
import ui.extensions.setGone
import ui.extensions.setVisible
import profile.ProfilePagerAdapter

class MyProfileFragment : BaseSwpViewPagerFragment<MyProfileBinding, MyProfileViewModel>(
        MyProfileViewModel::class, R.layout.viewtype_my_profile) {

    /**
     * Lazy so that childFragmentManager and getString are only reached once the fragment is
     * attached. The linked map keeps insertion order, which gives one page, labelled by the
     * string, backed by EditMyProfileFragment.
     */
    private val pagerAdapter: ProfilePagerAdapter by lazy {
        ProfilePagerAdapter(childFragmentManager, linkedMapOf(
                getString(R.string.vocab_40d733be_6a4c_4c59_9960_17773fc5915f) to
                        EditMyProfileFragment::class
        ))
    }

    /**
     * Returned by getPageLimit. It starts at TAB_COUNT, which is 2, and nothing in this class
     * changes it.
     */
    private var pageCount: Int = TAB_COUNT
    /**
     * Never assigned in this class, so getTitle always returns null.
     */
    private var title: String? = null

    /**
     * Создание нижнего диалогового окна для управления изображением профиля.
     *
     * @return Объект BottomSheetDialog с настроенными кнопками.
     */
    override fun createBottomSheetDialog(): BottomSheetDialog? {
        // Returns null while detached from an activity, so callers must cope with having no sheet.
        val context = activity ?: return null
        val sheetView = layoutInflater.inflate(R.layout.bottom_sheet_change_profile_picture, null)
        val dialog = context.createBottomSheetDialog(sheetView) ?: return null

        // The !! requires all three button ids to exist in the inflated sheet layout. A missing id
        // throws when the sheet is built.
        dialog.findViewById<View>(R.id.takePhotoButton)!!.setOnClickListener(::onCameraClick)
        dialog.findViewById<View>(R.id.chooseFromLibraryButton)!!.setOnClickListener(::onGalleryClick)
        dialog.findViewById<View>(R.id.deletePhotoButton)!!.setOnClickListener(::onPictureOptionsClick)

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_profile, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
                R.id.action_signout -> {
                    activity?.createActivityDialog(
                            title = getString(R.string.accountDeletionDialogTitle),
                            message = getString(R.string.deleteAccountDialogText),
                            cancelable = true,
                            positiveButton = Triple(getString(R.string.profile_label_logoutConfirmYes), R.drawable.bg_button_destructive) {
                                viewModel.signOut()
                                // Sign-out is requested before dismissing (the dialog closes
                                // itself after a button's action).
                            },
                            negativeButton = Triple(getString(R.string.global_action_cancel), R.drawable.bg_button_cancel) {
                            }
                    )?.show()
                    // True marks the sign-out item as handled. Other items return false so another
                    // provider can take them.
                    true
                }

                else -> false
            }
        }

        // Bound to the view lifecycle at RESUMED, so the menu shows only while this view is
        // resumed. It is removed when the view is destroyed, so a recreated view does not stack
        // providers.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // When the config flag is set, the rounded frame is swapped for the dialog frame and the
        // card corners are flattened.
        if (viewModel.isConfigEnabled) {
            binding.roundedCornerFrameLayout.setGone()
            binding.dialogFrameLayout.setVisible()
            binding.cardView.setRadius(0f)
        }

        with(binding) {
            imgUser.setOnClickListener(::onImageClick)
            txtTakePicture.setOnClickListener(::onTakePictureClick)
            revealWhenLaidOut(txtTakePicture)
        }
    }

    override fun getPagerAdapter(): ProfilePagerAdapter = pagerAdapter

    override fun getViewPager(): ViewPager = binding.viewPager

    override fun getPageLimit(): Int = pageCount

    override fun getTabLayout(): TabLayout? = null

    override fun getTitle(): String? = title

    /**
     * Subscribed here rather than in onViewCreated, so image updates only start after the pager is
     * set up.
     */
    override fun onPagerReady() {
        viewModel.selectedImage.observe(viewLifecycleOwner, ::updateProfileImage)
        viewModel.displayedImage.observe(viewLifecycleOwner, ::updateUserImage)
        // Uses the fragment rather than viewLifecycleOwner as owner. Each state change rebuilds
        // the options menu.
        viewModel.appState.observe(this, ::onStateChanged)
    }

    /**
     * Prefers the thumbnail, then the full URL. A null image passes a null url, with the default
     * user icon given as placeholder.
     */
    private fun updateUserImage(image: Image?) = with(binding) {
        imgUser.load(
                url = (image?.thumbnail ?: image?.url),
                widthRatio = 4f,
                heightRatio = 4f,
                placeholder = ImagePlaceholderType.PHOTO to defaultUserIcon,
        )
    }

    /**
     * Writes into the same imgUser as updateUserImage, so whichever LiveData emits last sets the
     * picture.
     */
    private fun updateProfileImage(image: Image?) = with(binding) {
        imgUser.load(
                url = (image?.thumbnail ?: image?.url),
                widthRatio = 4f,
                heightRatio = 4f,
                placeholder = ImagePlaceholderType.PHOTO to defaultUserIcon,
        )
    }

    /**
     * The cropped result is passed to the upload as its string form.
     */
    private fun onCameraClick(view: View) {
        takePhoto { value ->
            viewModel.onChangeProfilePhoto(value.toString())
        }
    }

    private fun onGalleryClick(view: View) {
        pickFromGallery { value ->
            viewModel.onChangeProfilePhoto(value.toString())
        }
    }

    private fun onPictureOptionsClick(view: View) {
        activity?.createActivityDialog(
                title = getString(R.string.refreshDialogTitle),
                message = null,
                cancelable = true,
                animationResId = R.raw.dialog_warning,
                positiveButton = Triple(getString(R.string.global_action_ok), R.drawable.bg_button_destructive) {
                    viewModel.refresh()
                },
                negativeButton = Triple(getString(R.string.global_action_no), R.drawable.bg_button_cancel) {}
        )?.show()
    }

    private fun onImageClick(view: View) {
        viewModel.showRefresh()
    }

    private fun onTakePictureClick(view: View) {
        viewModel.showRefresh()
    }

    private fun onStateChanged(appState: AppState) {
        activity?.invalidateOptionsMenu()
    }

    companion object {
        private const val TAB_COUNT: Int = 2
    }
}
