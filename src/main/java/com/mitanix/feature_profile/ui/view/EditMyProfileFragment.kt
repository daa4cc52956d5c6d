/*
 * Drives a profile-editing screen whose two dropdowns depend on each other. Picking a row in the
 * first dropdown posts the matching entry of the company detail's locations to companyLocation.
 * The companyLocation observer then rebuilds the second dropdown from that location's
 * subLocations, and picking there posts preCallLocation, which is written back as text. The same
 * observers also render a single notification switch and show a message resource as the username
 * field's error, all bound to the view lifecycle.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mitanix.baseapp.domain.entity.CompanyDetail
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_profile.R
import com.mitanix.feature_profile.ui.viewmodel.EditMyProfileViewModel
import databinding.EditMyProfileBinding
import com.mitanix.feature_profile.domain.entity.NotificationPermission
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

class EditMyProfileFragment : BaseSwpFragment<EditMyProfileBinding, EditMyProfileViewModel>(
        EditMyProfileViewModel::class,
        R.layout.fragment_edit_my_profile) {


    override val screenName: String? = null


    private fun setupItemClickListeners() {
        binding.companyDropdown.setOnItemClickListener { parent, view, position, id ->
            onCountryItemSelected(parent, view, position, id)
        }
        binding.preCallDropdown.setOnItemClickListener { parent, view, position, id ->
            onCityItemSelected(parent, view, position, id)
        }
    }

    private fun onCountryItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes the same locations list whose names fill the adapter, in the same
        // order, so rows map one to one; e.g. with locations [A, B], tapping the second row gives
        // position 1 and posts B.
        viewModel.companyDetail.value?.locations?.get(position)?.let { country ->
            viewModel.companyLocation.postValue(country)
        }
    }

    private fun onCityItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // This resolves against whatever companyLocation currently holds, so it does nothing until
        // a first-dropdown choice has been posted and delivered.
        viewModel.companyLocation.value?.subLocations?.get(position)?.let { city ->
            viewModel.preCallLocation.postValue(city)
        }
    }

    private fun setupObservers() {
        viewModel.companyDetail.observe(viewLifecycleOwner) { detail ->
            updateCountryAdapter(detail)
        }

        viewModel.companyLocation.observe(viewLifecycleOwner) { location ->
            updateCityAdapter(location)
        }
         viewModel.preCallLocation.observe(viewLifecycleOwner) { location ->
             setCityText(location)
        }

        viewModel.messageResId.observe(viewLifecycleOwner) { resId ->
            showError(resId)
        }

        viewModel.notificationPermissions.observe(viewLifecycleOwner) { permissions ->
            renderNotificationPermissions(permissions)
        }
    }

    private fun renderNotificationPermissions(permissions: List<NotificationPermission>?) {
        // Clearing first means every emission replaces the switch instead of stacking another one;
        // a null or empty list leaves the container empty.
        binding.notificationContainer.removeAllViews()
        permissions?.firstOrNull()?.let { permission ->
            val toggleView = layoutInflater.inflate(R.layout.view_profile_notification_toggle, null) as SwitchMaterial
            // The uuid tag lets the switch be matched to its permission from the container.
            toggleView.tag = permission.uuid
            toggleView.isChecked = permission.enabled
            toggleView.text = getString(R.string.profile_email_my_massages)
            toggleView.onCheckedChange { _, isChecked ->
                permission.enabled = isChecked
                viewModel.loading.postValue(true)
            }
            binding.notificationContainer.addView(toggleView)
        }
    }

    private fun updateCountryAdapter(detail: CompanyDetail?) {
        binding.companyDropdown.setAdapter(
                ArrayAdapter(requireContext(), R.layout.item_dropdown, R.id.dropdown_text,
                        detail?.locations?.map { it.name } ?: emptyList<String>())
        )
    }

    private fun updateCityAdapter(location: Location?) {
        binding.preCallDropdown.setAdapter(ArrayAdapter(
                requireContext(),
                R.layout.item_dropdown,
                R.id.dropdown_text,
                location?.subLocations?.map { it.name } ?: emptyList<String>()
        ))
        // Passing false to setText writes the chosen name without running the dropdown's filter.
        binding.companyDropdown.setText(location?.name, false)
    }
    private fun setCityText(location: Location?) {
        binding.preCallDropdown.setText(location?.name, false)
    }
    private fun showError(integer: Int?) {
        // A null resource id clears the error instead of showing text.
        binding.usernameLayout.error = integer?.let { getString(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the click listeners, so every posted value already has a
        // renderer.
        setupObservers()
        setupItemClickListeners()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
