/*
 * Shows place categories as checkable chips and keeps them in step with AmenitiesFilterViewModel.
 * onViewCreated subscribes to four observed values tied to the view's lifecycle. Categories
 * rebuild the chip group, the selected count updates a plural label, and the all-selected and
 * none-selected flags tick or clear every chip at once. Chip toggles go back to the view model
 * through setCategorySelected, keyed by the id in each chip's tag, so the view model holds the
 * selection and the chips mirror it.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.google.android.material.chip.Chip
import com.mitanix.baseapp.domain.utils.createChip
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.component_about.domain.entity.PlaceCategory
import com.mitanix.feature_about.R
import com.mitanix.feature_about.databinding.AmenitiesFilterBinding
import com.mitanix.feature_about.ui.viewmodel.AmenitiesFilterViewModel
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

class AmenitiesFilterFragment : BaseSwpToolbarFragment<AmenitiesFilterBinding, AmenitiesFilterViewModel> (
    AmenitiesFilterViewModel::class, R.layout.frg_about_amenities_filter
) {
    override val screenName: String = "About_Neighbourhood_Filters"
    override fun getTitleResId(): Int? = R.string.title_about_amenities_filters

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops the callbacks once the fragment's view is
        // destroyed, so they do not reach the binding after teardown.
        viewModel.categories.observe(viewLifecycleOwner) { categories ->
            renderChips(categories)
        }

        viewModel.selectedCount.observe(viewLifecycleOwner) { count ->
            updateCount(count)
        }

        viewModel.allSelected.observe(viewLifecycleOwner) { allSelected ->
            checkChips(allSelected)
        }

        viewModel.noneSelected.observe(viewLifecycleOwner) { noneSelected ->
            uncheckChips(noneSelected)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
    }

    private fun renderChips(categories: Set<PlaceCategory>) {
        // Clearing first makes each categories emission replace the chips rather than add
        // duplicates.
        binding.chipGroupCategories.removeAllViews()

        // If selectedCategoryIds has no value yet, no chips are built, and the group stays empty
        // until categories emits again.
        viewModel.selectedCategoryIds.value?.let { selectedIds ->
            categories.map { category ->
                createChip(
                    context = requireContext(),
                    chipTag = category.id,
                    chipName = category.name,
                    checked = selectedIds.contains(category.id)
                ).apply {
                    // A category whose icon has no resource id gets no chip icon.
                    chipIcon = category.icon.iconResId?.let {
                        ContextCompat.getDrawable(
                            requireContext(),
                            it
                        )
                    }
                    // The chip's tag carries the category id
                    onCheckedChange { buttonView, isChecked ->
                        viewModel.setCategorySelected(buttonView?.tag as Long, isChecked)
                    }
                }
            }
        }?.forEach { chip ->
            binding.chipGroupCategories.addView(chip)
        }
    }

    private fun updateCount(count: Int?) {
        count?.let {
            // The count both picks the plural form and fills the format argument, so a count of 1
            // selects the singular text with 1 filled in.
            binding.countText.text = resources.getQuantityString(
                R.plurals.amenities_filters_count_text,
                count,
                count
            )
        }
    }

    private fun checkChips(allSelected: Boolean?) {
        // Only a true flag acts, while false or null leaves the chips as they are. Each chip that
        // changes state fires its check listener, so setCategorySelected is called for it as well.
        if (allSelected == true && binding.chipGroupCategories.childCount > 0) {
            binding.chipGroupCategories.children.forEach { chip ->
                (chip as Chip).isChecked = true
            }
        }
    }

    private fun uncheckChips(noneSelected: Boolean?) {
        // This works like checkChips, and each chip that goes from checked to unchecked also
        // reports through setCategorySelected.
        if (noneSelected == true && binding.chipGroupCategories.childCount > 0) {
            binding.chipGroupCategories.children.forEach { chip ->
                (chip as Chip).isChecked = false
            }
        }
    }
}
