/*
 * Main elevator screen with two lists of STANDARD_BUTTON rows: all floors from floorsA and
 * favourites from floorsB. An error panel replaces the main layout until the Bluetooth, location
 * and live-status indicators are all ON. onViewCreated adds a menu whose start action calls
 * startBleAction, attaches both adapters, asks the view model to refresh, sets up the toolbar and
 * then starts observing. Tapping a floor shows a toast and posts the floor to selectedFloor. The
 * view model's bluetoothReceiver listens for adapter state changes only between onResume and
 * onPause.
 */
package com.mitanix.component_elevators.ui.fragment

import android.bluetooth.BluetoothAdapter
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import databinding.FragmentElevatorListBinding
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import com.mitanix.component_elevators.ui.adapter.ElevatorAdapter
import com.mitanix.component_elevators.ui.adapter.ElevatorAdapter.ElevatorAdapterType
import com.mitanix.component_elevators.ui.viewmodel.ElevatorListViewModel
import eu.dralania.swp.park125.R
import ui.extensions.setGone
import ui.extensions.setVisible

class ElevatorListFragment :
    BaseElevatorFragment<FragmentElevatorListBinding, ElevatorListViewModel>(
        ElevatorListViewModel::class,
        R.layout.fragment_elevator_list
    ) {

    private var title: String? = null

    override val screenName: String?
        get() = title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Because it is bound to viewLifecycleOwner at RESUMED, the menu appears only while the
        // fragment is resumed and is removed when its view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {

                when (menuItem.itemId) {
                    R.id.action_start_ble -> {
                        viewModel.startBleAction()
                        return true
                    }

                    else -> return false

                }
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_elevator_list, menu)
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // Both lists share onLocationClicked. That property is initialised when the fragment is
        // constructed, so it is already set here even though it is declared further down.
        binding.recyclerViewFloors.adapter = ElevatorAdapter(
            adapterType = ElevatorAdapterType.STANDARD_BUTTON,
            onElevatorClicked = onLocationClicked
        )

        binding.recyclerViewFavoriteFloors.adapter = ElevatorAdapter(
            adapterType = ElevatorAdapterType.STANDARD_BUTTON,
            onElevatorClicked = onLocationClicked
        )
        viewModel.refresh(view.context)
        setupElevatorToolbar()
        observeViewModel()
    }

    private val onLocationClicked: (ElevatorFloor) -> Unit = { floor ->
        Toast.makeText(requireContext(), "${floor.name} ${getString(R.string.floor_selected)}", Toast.LENGTH_SHORT).show()
        viewModel.selectedFloor.apply {
            // postValue hands the value to the main thread asynchronously, so observers of
            // selectedFloor receive it only after this callback returns.
            postValue(floor)
        }
    }


    /**
     * The three state handlers ignore their argument and re-evaluate all indicators together,
     * because the panel depends on every state at once.
     */
    private fun onPowerStateChanged(indicatorState: ElevatorListViewModel.IndicatorState) {
        updateIndicators()
    }

    private fun onSignalStateChanged(indicatorState: ElevatorListViewModel.IndicatorState) {
        updateIndicators()
    }

    private fun onErrorStateChanged(indicatorState: ElevatorListViewModel.IndicatorState) {
        updateIndicators()
    }


    private fun updateIndicators() {
        if (viewModel.bleState.value == ElevatorListViewModel.IndicatorState.ON
            && viewModel.locationState.value == ElevatorListViewModel.IndicatorState.ON
            && viewModel.liveStatus.value == ElevatorListViewModel.IndicatorState.ON
        ) {
            setGone(binding.layoutError)
            setVisible(binding.mainLayout)
        } else {
            // Only the first failing check picks the message, in the order location, then
            // Bluetooth, then live status; with both location and Bluetooth OFF, error_location is
            // shown. A state that has no value yet also counts as not ON.
            binding.textViewError.setText(
                when {
                    viewModel.locationState.value != ElevatorListViewModel.IndicatorState.ON -> R.string.error_location
                    viewModel.bleState.value != ElevatorListViewModel.IndicatorState.ON -> R.string.error_power
                    viewModel.liveStatus.value != ElevatorListViewModel.IndicatorState.ON -> R.string.error_live_status

                    // unknown error
                    else -> R.string.error_unknown
                }
            )

            setVisible(binding.layoutError)
            setGone(binding.mainLayout)
        }
    }

    private fun showFloors(floors: List<ElevatorFloor>) {
        (binding.recyclerViewFloors.adapter as ElevatorAdapter).submitList(floors)
    }

    fun showFavoriteFloors(floors: List<ElevatorFloor>) {
        (binding.recyclerViewFavoriteFloors.adapter as ElevatorAdapter).submitList(floors)
    }

    fun observeViewModel() {
        viewModel.bleState.observe(viewLifecycleOwner) { onPowerStateChanged(it) }
        viewModel.locationState.observe(viewLifecycleOwner) { onSignalStateChanged(it) }
        viewModel.liveStatus.observe(viewLifecycleOwner) { onErrorStateChanged(it) }
        viewModel.floorsA.observe(viewLifecycleOwner) { showFloors(it) }
        viewModel.floorsB.observe(viewLifecycleOwner) { showFavoriteFloors(it) }
    }

    /**
     * Removes the three indicator observers; the base class removes the floor-list observers.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.bleState.removeObservers(viewLifecycleOwner)
        viewModel.locationState.removeObservers(viewLifecycleOwner)
        viewModel.liveStatus.removeObservers(viewLifecycleOwner)
    }

    override fun onPause() {
        super.onPause()
        requireContext().unregisterReceiver(viewModel.bluetoothReceiver)
    }

    /**
     * The receiver is registered here and unregistered in onPause, so it stays registered only
     * while the fragment is resumed. Keeping the two calls paired matters because unregistering a
     * receiver that is not registered throws.
     */
    override fun onResume() {
        super.onResume()
        requireContext().registerReceiver(
            viewModel.bluetoothReceiver,
            IntentFilter().also {
                it.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            }
        )
    }

}
