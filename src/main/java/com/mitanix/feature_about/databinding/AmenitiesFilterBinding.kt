/*
 * Binds the amenities filter screen to its view model: two views are resolved when the binding is
 * constructed, and three buttons are wired to view model calls when bind runs.
 */
package com.mitanix.feature_about.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.chip.ChipGroup
import com.mitanix.feature_about.ui.viewmodel.AmenitiesFilterViewModel
import databinding.ContentBinding
import eu.dralania.swp.park125.R

/** Hand-written binding of the amenities filter: chip group, count, and the select-all / clear / apply buttons. */
class AmenitiesFilterBinding(component: DataBindingComponent?, root: View) : ContentBinding(component, root) {
    val chipGroupCategories: ChipGroup = view(R.id.chipGroupCategories)
    val countText: TextView = view(R.id.countText)

    override fun bind(viewModel: Any, owner: LifecycleOwner) {
        // The cast throws a ClassCastException if bind gets anything other than an
        // AmenitiesFilterViewModel.
        val vm = viewModel as AmenitiesFilterViewModel
        // Listeners are set again on each bind, and a later bind replaces them, since a view holds
        // only one click listener.
        view<View>(R.id.btnSelectAll).setOnClickListener { vm.syncSelectedIds() }
        view<View>(R.id.btnClear).setOnClickListener { vm.clearSelection() }
        view<View>(R.id.btnApply).setOnClickListener { vm.onApplyFilter() }
    }
}
