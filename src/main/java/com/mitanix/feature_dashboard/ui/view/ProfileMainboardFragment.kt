/*
 * Wires the profile dashboard once its view exists: the pager gets an adapter with a single
 * PROFILE page, and the collapsing toolbar title follows the view model's user LiveData, observed
 * with the view lifecycle owner so updates stop with the view.
 */
package com.mitanix.feature_dashboard.ui.view

import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.feature_dashboard.ui.adapter.DashboardPagerAdapter
import com.mitanix.feature_dashboard.ui.viewmodel.ProfileMainboardViewModel
import dashboard.databinding.ProfileMainboardBaseBinding
import eu.dralania.swp.park125.R

/**
 * The profile dashboard: a collapsing header with the signed-in user and one pager page holding
 * the PROFILE dashboard's widgets.
 */
class ProfileMainboardFragment :
    BaseSwpToolbarFragment<ProfileMainboardBaseBinding, ProfileMainboardViewModel>(
        ProfileMainboardViewModel::class,
        R.layout.fragment_profile_mainboard
    ) {

    /**
     * Computed on each read, so it always gives the view model's current value.
     */
    override val screenName: String? get() = viewModel.analyticsScreenName()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPager.adapter = DashboardPagerAdapter(requireContext(), childFragmentManager, listOf(DashboardType.PROFILE))
        viewModel.user.observe(viewLifecycleOwner, ::bindUser)
    }

    private fun bindUser(user: User?) {
        // A null user or a null name leaves a single space as the title.
        binding.collapsingToolbar.title = user?.name ?: " "
    }
}
