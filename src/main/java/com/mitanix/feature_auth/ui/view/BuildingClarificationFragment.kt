/*
 * Lets the user pick a company, a building and a unit from three dropdowns fed by the view model.
 * The view model publishes each option list and each current selection as observable data. When a
 * list changes, the fragment rebuilds that dropdown's adapter; when a selection changes, it writes
 * the chosen item's name into the field. A tap goes back to the view model only as an index, so
 * the view model holds all selection state.
 */
package com.mitanix.feature_auth.ui.view

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.mitanix.baseapp.domain.entity.CompanyDetail
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_auth.ui.viewmodel.BuildingClarificationViewModel
import eu.dralania.swp.park125.R.layout as FragmentIds
import eu.dralania.swp.park125.R.id as ItemIds
import ke.BuildingClarificationBinding

class BuildingClarificationFragment :
    BaseSwpFragment<BuildingClarificationBinding, BuildingClarificationViewModel>(
        BuildingClarificationViewModel::class,
        FragmentIds.buildingClarificationLayout
    ) {
    // Default screen tracking name for the fragment.
    override val screenName: String = "Registration_FloorPicker"

    private fun bindItemListeners() {
        // The method references serve as item click listeners, and only the clicked position
        // reaches the view model.
        binding.companyInput.setOnItemClickListener(::onCompanyItemSelected)
        binding.locationInput.setOnItemClickListener(::onLocationItemSelected)
        binding.subLocationInput.setOnItemClickListener(::onSubLocationItemSelected)
    }

    private fun observeViewModel() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // never touch a stale binding.
        viewModel.companies.observe(viewLifecycleOwner) {
            setupCompanyAdapter(it)
        }
        viewModel.buildings.observe(viewLifecycleOwner) {
            setupLocationAdapter(it)
        }
        viewModel.units.observe(viewLifecycleOwner) {
            setupSubLocationAdapter(it)
        }

        viewModel.selectedCompany.observe(viewLifecycleOwner) {
            showCompanyDetail(it)
        }
        viewModel.selectedBuilding.observe(viewLifecycleOwner) {
            showLocation(it)
        }
        viewModel.selectedUnit.observe(viewLifecycleOwner) {
            showSubLocation(it)
        }
    }

    private fun setupCompanyAdapter(list: List<CompanyDetail>?) {
        binding.companyInput.setAdapter(
            ArrayAdapter(
                requireContext(),
                FragmentIds.dropdownItemLayout,
                ItemIds.dropdownItemText,
                list?.map { it.name } ?: emptyList()
            )
        )
        // A single option is picked on its own: a list [A] calls selectCompany(0), and the result
        // returns through selectedCompany to fill the field.
        if (list!!.size == 1) {
            viewModel.selectCompany(0)
        }
        // An empty list disables the layout, so the user cannot open a dropdown with nothing in
        // it.
        binding.companyLayout.isEnabled = list.isNotEmpty()
    }

    private fun setupLocationAdapter(list: List<Location>?) {
        binding.locationInput.setAdapter(
            ArrayAdapter(
                requireContext(),
                FragmentIds.dropdownItemLayout,
                ItemIds.dropdownItemText,
                list?.map { it.name } ?: emptyList()
            )
        )
        // Uses the same auto-pick rule as companies, here for buildings.
        if (list!!.size == 1) {
            viewModel.selectBuilding(0)
        }
        binding.locationLayout.isEnabled = list.isNotEmpty()
    }

    private fun setupSubLocationAdapter(list: List<Location>?) {
        binding.subLocationInput.setAdapter(
            ArrayAdapter(
                requireContext(),
                FragmentIds.dropdownItemLayout,
                ItemIds.dropdownItemText,
                list?.map { it.name } ?: emptyList()
            )
        )
        // Uses the same auto-pick rule, here for units.
        if (list!!.size == 1) {
            viewModel.selectUnit(0)
        }
        binding.subLocationLayout.isEnabled = list.isNotEmpty()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Listeners and observers are set up again for each new view, since both belong to that
        // view's binding.
        bindItemListeners()
        observeViewModel()
    }

    private fun onCompanyItemSelected(
        adapterView: AdapterView<*>,
        view: View,
        index: Int,
        id: Long
    ) {
        // The position matches the view model's list order, because the adapter maps names in that
        // same order.
        viewModel.selectCompany(index)
    }

    private fun onLocationItemSelected(
        adapterView: AdapterView<*>,
        view: View,
        index: Int,
        id: Long
    ) {
        viewModel.selectBuilding(index)
    }

    private fun onSubLocationItemSelected(
        adapterView: AdapterView<*>,
        view: View,
        index: Int,
        id: Long
    ) {
        viewModel.selectUnit(index)
    }

    private fun showLocation(location: Location?) {
        // The false argument sets the text without filtering, so the dropdown does not pop open; a
        // null location leaves the field empty.
        binding.locationInput.setText(location?.name, false)
    }

    private fun showSubLocation(location: Location?) {
        binding.subLocationInput.setText(location?.name, false)
    }

    private fun showCompanyDetail(companyDetail: CompanyDetail?) {
        binding.companyInput.setText(companyDetail?.name, false)
    }
}
