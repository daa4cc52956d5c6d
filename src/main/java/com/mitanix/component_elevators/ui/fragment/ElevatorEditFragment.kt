/*
 * Shows the floors from floorsC using the FEATURE row layout, where tapping a row's icon passes
 * that floor to viewModel.saveFloor. After the base setup, onViewCreated wires the list first,
 * then the toolbar, then the observer that pushes each new list into the adapter.
 */
package com.mitanix.component_elevators.ui.fragment

import android.os.Bundle
import android.view.View
import databinding.FragmentElevatorEditBinding
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import com.mitanix.component_elevators.ui.adapter.ElevatorAdapter
import com.mitanix.component_elevators.ui.adapter.ElevatorAdapter.ElevatorAdapterType
import com.mitanix.component_elevators.ui.viewmodel.ElevatorEditViewModel
import eu.dralania.swp.park125.R

class ElevatorEditFragment :
    BaseElevatorFragment<FragmentElevatorEditBinding, ElevatorEditViewModel>(
        ElevatorEditViewModel::class,
        R.layout.fragment_elevator_edit
    ) {

    override val screenName: String?
        get() = title

    private var title: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = ElevatorAdapter(
            adapterType = ElevatorAdapterType.FEATURE
        ) {
            viewModel.saveFloor(it)
        }
        setupElevatorToolbar()
        observeFloors()
    }

    /**
     * Besides the diffed submitList, notifyDataSetChanged rebinds every visible row, so the
     * featured icons redraw even when the diff finds no change.
     */
    private fun updateFloorList(floors: List<ElevatorFloor>) {
        (binding.recyclerView.adapter as ElevatorAdapter).submitList(floors)
        (binding.recyclerView.adapter as ElevatorAdapter).notifyDataSetChanged()
    }


    fun observeFloors() {
        viewModel.floorsC.observe(viewLifecycleOwner) {
            updateFloorList(it)
        }
    }

}
