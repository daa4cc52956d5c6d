/*
 * Fills the profile screen from the view model's profile LiveData: the user photo with its
 * placeholder view, and the company logo at 16:9. onViewCreated styles the header before it starts
 * observing. The contacts card reads the latest profile when it is tapped.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel
import databinding.FragmentProfileBinding
import ui.extensions.getFragmentColor
import eu.dralania.swp.park125.R.color as ColorIds
import eu.dralania.swp.park125.R.id as ResourceIds
import eu.dralania.swp.park125.R.layout as ViewTypes
import utils.sendEmail

class ProfileFragment : BaseSwpDetailFragment<FragmentProfileBinding, ProfileViewModel>(
    ProfileViewModel::class,
    ViewTypes.fragmentProfile
) {

    override val screenName: String = "People_Profile"

    private fun bindUser(user: User?) {
        // A missing user or image yields a null URL here, and only the two top corners get the 4f
        // radius.
        binding.imgUser.loadImage(
            user?.image?.url,
            cropMode = ImageCropModes.RESIZE,
            cornerRadiusTopLeft = 4f,
            cornerRadiusTopRight = 4f,
            placeholder = ImagePlaceholderType.USER to binding.userPlaceholder
        )
        val logoView = view?.findViewById<View>(ResourceIds.imgCompany) as ImageView
        val companyLogoImageUrl = user?.company?.image?.url
        logoView.loadImage(
            companyLogoImageUrl,
            aspectRatio = 16f / 9f,
            // Without a loaded logo the view falls back to center crop
            onError = { if (logoView.drawable == null) logoView.scaleType = ImageView.ScaleType.CENTER_CROP }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header is type-checked, so a layout without a CollapsingToolbarLayout under this id
        // skips the tinting.
        this.view?.findViewById<View>(ResourceIds.collapsingToolbar)?.let { header ->
            if (header is CollapsingToolbarLayout) {
                // One color serves both the expanded and the collapsed title, so the text keeps
                // its color while the header collapses.
                val color = getFragmentColor(ColorIds.toolbarTitle)
                header.setExpandedTitleColor(color)
                header.setCollapsedTitleTextColor(color)
            }
        }
        if (viewModel.isConfigEnabled) {
            binding.contentContainer.background = null
        }
        viewModel.profile.observe(viewLifecycleOwner) {
            bindUser(it)
        }
        // The profile is read at click time, so the tap does nothing until a user with an email
        // has loaded.
        binding.cardViewContacts.setOnClickListener {
            viewModel.profile.value?.let { user ->
                user.email?.let { email -> requireContext().sendEmail(email) }
            }
        }
    }

}
