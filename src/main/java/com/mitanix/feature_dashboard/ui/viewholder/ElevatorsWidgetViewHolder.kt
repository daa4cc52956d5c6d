/*
 * Shows the elevator widget. `bind` sets up the title, card, switch and floor list against an
 * `ElevatorListViewModel`, registers that view model's Bluetooth receiver on the view's context,
 * and starts LiveData observers with that context as the LifecycleOwner. Each indicator update
 * goes through `showIndicator`, which styles one indicator row and also picks which of the two
 * layouts is visible from all three indicator values. `reset` unregisters the receiver and drops
 * the observers, so each `bind` should be balanced by a `reset` before the holder binds again;
 * otherwise registrations and observers pile up.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import dashboard.WidgetContent
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import com.mitanix.component_elevators.ui.adapter.ElevatorAdapter
import com.mitanix.component_elevators.ui.viewmodel.ElevatorListViewModel
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter

import dashboard.Widget

import ui.extensions.setGone
import ui.extensions.setVisible

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.koin.core.component.inject

import eu.dralania.swp.park125.R.color as ColorRes
import eu.dralania.swp.park125.R.drawable as Icons
import eu.dralania.swp.park125.R.id as ResourceIds
import eu.dralania.swp.park125.R.string as StringRes

class ElevatorsWidgetViewHolder(
    private val item: View,
    private val actionClickListener: WidgetAdapter.WidgetCallbacks,
    private val recycledViewPool: RecyclerView.RecycledViewPool
) : WidgetViewHolder<WidgetContent>(item) {

    private val titleView: TextView = item.findViewById(ResourceIds.widgetTitle)
    private val switchView: SwitchMaterial = item.findViewById(ResourceIds.elevatorSwitch)
    private val recyclerView: RecyclerView = item.findViewById(ResourceIds.elevatorList)
    private val activeLayout: LinearLayout = item.findViewById(ResourceIds.activeLayout)
    private val inactiveLayout: LinearLayout = item.findViewById(ResourceIds.inactiveLayout)
    private val cardView: MaterialCardView = item.findViewById(ResourceIds.elevatorCard)

    /**
     * Koin's `inject` is lazy, so the view model is only resolved the first time `bind` touches
     * it.
     */
    private val viewModel: ElevatorListViewModel by inject()

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        // This is registered on every `bind`, listening only for Bluetooth adapter state changes;
        // `reset` is the only place it is unregistered.
        item.context.registerReceiver(
            viewModel.bluetoothReceiver,
            IntentFilter().apply {
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            }
        )
        viewModel.refresh(item.context)

        with(titleView) {
            setText(StringRes.elevatorsTitle)
        }

        cardView.setOnClickListener {
            actionClickListener.openElevators()
        }

        switchView.onCheckedChange { _, isChecked ->
            viewModel.setElevatorsEnabled(isChecked)
        }

        with(recyclerView) {
            adapter = ElevatorAdapter(ElevatorAdapter.ElevatorAdapterType.STANDARD) {
                // Entries without a real id lead to the full elevator screen
                if (it.id > -1) {
                    // The non-null assertion requires `selectedFloor` to hold a value by the time
                    // a floor row is tapped.
                    viewModel.callElevator(viewModel.selectedFloor.value!!, it)
                } else {
                    actionClickListener.openElevators()
                }
            }
            setRecycledViewPool(recycledViewPool)
        }

        observeViewModel()
    }

    override fun reset() {
        try {
            // `unregisterReceiver` throws `IllegalArgumentException` when the receiver is not
            // registered, for example when `reset` runs without a prior `bind`. That exception is
            // swallowed here, and because it is thrown first, `removeObservers` does not run in
            // that case.
            item.context.unregisterReceiver(viewModel.bluetoothReceiver)
            removeObservers()
        } catch (iae: IllegalArgumentException) {
        } catch (lie: UninitializedPropertyAccessException) {
        }
    }

    private fun observeViewModel() {
        // All observers cast the hosting context to LifecycleOwner, so the holder must live in a
        // context such as an activity that implements it, or the cast throws `ClassCastException`.
        viewModel.bleState.observe(item.context as LifecycleOwner) { state ->
            val onClickCallback = {
                item.context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            }
            // Only the OFF state gets a click action, which opens the system Bluetooth settings.
            // ON passes null, so `showIndicator` clears any listener left from an earlier OFF.
            showIndicator(
                ResourceIds.bluetoothIndicator, state, item.context.getString(StringRes.indicatorBluetoothOn),
                item.context.getString(StringRes.indicatorBluetoothOff),
                onClickCallback.takeIf { state == ElevatorListViewModel.IndicatorState.OFF }
            )
        }

        viewModel.locationState.observe(item.context as LifecycleOwner) { state ->
            val onClickCallback: () -> Unit = {}
            showIndicator(
                ResourceIds.locationIndicator, state,
                item.context.getString(StringRes.indicatorLocationPermissionGranted),
                item.context.getString(StringRes.indicatorLocationPermissionNotGranted),
                onClickCallback.takeIf { state == ElevatorListViewModel.IndicatorState.OFF }
            )
        }

        viewModel.liveStatus.observe(item.context as LifecycleOwner) {
            // The proximity indicator is never clickable, whatever its state.
            showIndicator(
                ResourceIds.proximityIndicator,
                it,
                item.context.getString(StringRes.indicatorNearElevator),
                item.context.getString(StringRes.indicatorGetNearElevator),
                null
            )
        }

        viewModel.enabledState.observe(item.context as LifecycleOwner) {
            switchView.isChecked = it
        }

        viewModel.floorsA.observe(item.context as LifecycleOwner) { floorList ->
            // Short lists show at most two floors plus an entry for the other floors
            (recyclerView.adapter as ElevatorAdapter).submitList(
                floorList.takeIf { floorList.count() > 2 } ?: floorList.take(2)
                    .toMutableList().apply {
                        // The elvis fallback covers only the `take(2)` branch. Five floors are
                        // submitted unchanged, two floors become [f1, f2, Other], and an empty
                        // list becomes just [Other]. The id of -1 makes the click handler route
                        // that entry to `openElevators`.
                        add(
                            ElevatorFloor(
                                id = -1,
                                name = item.context.getString(StringRes.actionOther),
                                availableFloorIds = arrayOf()
                            )
                        )
                    }
            )
        }
    }

    /**
     * `LiveData.removeObservers(owner)` drops every observer tied to that owner on these five
     * streams, including any registered outside this holder.
     */
    private fun removeObservers() {
        (item.context as LifecycleOwner).let {
            viewModel.bleState.removeObservers(it)
            viewModel.locationState.removeObservers(it)
            viewModel.liveStatus.removeObservers(it)
            viewModel.enabledState.removeObservers(it)
            viewModel.floorsA.removeObservers(it)
        }
    }

    private fun showIndicator(
        indicatorViewId: Int,

        state: ElevatorListViewModel.IndicatorState,

        activeText: String,

        inactiveText: String,

        safeOnClickCallback: (() -> Unit)?
    ) {
        // The layout choice reads all three indicator values, not only the state passed in, so it
        // is recomputed on every update; a value not yet emitted counts as not ON. Only when
        // Bluetooth, location and proximity are all ON is `activeLayout` hidden and
        // `inactiveLayout` shown.
        if (viewModel.bleState.value == ElevatorListViewModel.IndicatorState.ON &&
            viewModel.locationState.value == ElevatorListViewModel.IndicatorState.ON &&
            viewModel.liveStatus.value == ElevatorListViewModel.IndicatorState.ON
        ) {
            activeLayout.setGone()
            inactiveLayout.setVisible()
        } else {
            activeLayout.setVisible()
            inactiveLayout.setGone()
        }
        // If the id resolves to no view, or to a view that is not a TextView, the indicator is
        // left untouched.
        item.findViewById<View>(indicatorViewId).let { it as? TextView }?.apply {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    context,
                    if (state == ElevatorListViewModel.IndicatorState.ON) Icons.indicatorOn else Icons.indicatorOff
                ), null, null, null
            )
            text = if (state == ElevatorListViewModel.IndicatorState.ON) activeText else inactiveText
            // Both branches set clickability, listener and background, because the same TextView
            // is restyled on each state change and must not keep the previous state's settings.
            if (safeOnClickCallback != null) {
                isClickable = true
                isFocusable = true
                setOnClickListener { safeOnClickCallback() }
                // Resolving `selectableItemBackground` with `resolveRefs` set to true yields a
                // drawable resource id from the current theme, giving the clickable indicator the
                // theme's touch feedback.
                TypedValue().let {
                    context.theme.resolveAttribute(
                        android.R.attr.selectableItemBackground,
                        it,
                        true
                    )
                    backgroundResource = it.resourceId
                }
            } else {
                isClickable = false
                isFocusable = false
                setOnClickListener(null)
                backgroundColorResource = ColorRes.indicatorBackground
            }
        }
    }
}
