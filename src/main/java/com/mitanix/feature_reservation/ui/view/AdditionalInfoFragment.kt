/*
 * Builds a form of reservation add-on fields at runtime and marks the inputs that fail validation.
 * Each emission of the view model's add-on list clears the layout and rebuilds it. Each top-level
 * field becomes one view, and its sub-fields go into a hidden, indented container that a toggle
 * can show. Edits write straight into the field objects and post a loading flag. Validation finds
 * each view again by an id computed the same way it was assigned, so the two id formulas must stay
 * in step.
 */
package com.mitanix.feature_reservation.ui.view

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.baseapp.ui.view.view.createMultilineInput
import com.mitanix.baseapp.ui.view.view.createSpinner
import com.mitanix.baseapp.ui.view.view.createSwitch
import com.mitanix.baseapp.ui.view.view.createTextInput
import com.mitanix.baseapp.ui.view.view.createTextView
import com.mitanix.component_reservation.domain.entity.ReservationAddOnFieldType
import com.mitanix.feature_reservation.ui.viewmodel.AdditionalInfoViewModel
import databinding.AdditionalInfoBinding
import ui.extensions.getFragmentColor
import ui.extensions.setGone
import ui.extensions.setVisibleOrGone
import org.jetbrains.anko.dimen
import reservation.ReservationAddOnField
import eu.dralania.swp.park125.R

/**
 * Supplies the screen name and title to the base toolbar fragment and uses its binding and view
 * model.
 */
class AdditionalInfoFragment :
    BaseSwpToolbarFragment<AdditionalInfoBinding, AdditionalInfoViewModel>(AdditionalInfoViewModel::class, R.layout.fragment_additional_info){

    override val screenName: String? = "Reservation_ItemDetail"
    private val toolbarTitleRes = R.string.additional_info_title

    override fun getTitleResId(): Int? = toolbarTitleRes

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // The event value is not inspected: every emission re-runs the full validation pass over
        // the contact input and all add-ons.
        viewModel.events.observe(viewLifecycleOwner){
            showValidationErrors(it)
        }

        // A null list still clears the layout, because the removal happens before the null check
        // in renderAdditionalFields.
        viewModel.reservationAddOns.observe(viewLifecycleOwner){ addOns ->

            renderAdditionalFields(addOns)
        }
    }

    /**
     * Maps one field to its widget by type and returns null for any other type, so the caller adds
     * nothing. The callback stores the new value on the field object itself and sets the loading
     * flag on each change.
     */
    private fun createUiComponent(field: ReservationAddOnField, parentId: Int?) : View? {
        val onValueChangeCallback = { value: Any? ->
            field.value = value
            viewModel.loading.postValue(true)
        }

        // sub fields get ids derived from their parent id
        val id = parentId?.let { (it * 100) + field.id } ?: field.id

        return when (field.type) {
            ReservationAddOnFieldType.TEXT -> createTextView(requireContext(), id, viewModel.markdown.toMarkdown(field.label ?: ""))
            ReservationAddOnFieldType.TEXT_FIELD -> createTextInput(requireContext(), id, field.label, inputType = InputType.TYPE_CLASS_TEXT, onChanged = onValueChangeCallback)
            ReservationAddOnFieldType.TEXT_AREA -> createMultilineInput(requireContext(), id, field.label, null, 3, onValueChangeCallback)
            ReservationAddOnFieldType.NUMBER_FIELD  -> createTextInput(requireContext(), id, field.label, inputType = InputType.TYPE_CLASS_NUMBER, onChanged = onValueChangeCallback)
            ReservationAddOnFieldType.LISTBOX -> createSpinner(requireContext(), id, field.options?.mapNotNull { it.label } ?: emptyList(), field.label, onValueChangeCallback)
            // Besides storing the checked state, the switch shows or hides the view in the fields
            // layout whose tag matches the tag given to the callback; sub-field containers carry
            // their parent field's id as tag.
            ReservationAddOnFieldType.TOGGLE -> createSwitch(requireContext(), id , field.label){ tag, isChecked ->
                onValueChangeCallback(isChecked)
                try {
                    binding.layoutAdditionalFields.findViewWithTag<View>(tag)?.apply {
                        setVisibleOrGone(isChecked == true)
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
            else -> null
        }

    }

    /**
     * A required-value failure wins over a range failure, and a text input that passes both has
     * its error cleared by setting null.
     */
    private fun showValidationErrors(event : Any?){

        //check the contact input first
        if(binding.inputContact.text.isNullOrBlank()){
            binding.inputContact.error = getString(R.string.error_field_empty)
        }

        //check the other fields
        viewModel.collectAddOns().forEach { addOn ->

            val id = addOn.parentId?.let { (it * 100) + addOn.id } ?: addOn.id

            // This id repeats the formula in createUiComponent (parent 3 and field 7 give 307) so
            // findViewById reaches the same view; a top-level field uses its own id.
            when (val view = binding.layoutAdditionalFields.findViewById<View>(id)){
                is TextInputEditText -> {
                    val errorMessage = when{
                        addOn.isRequiredValueMissing()  -> getString(R.string.error_field_required)
                        addOn.isValueOutOfRange()       -> getString(R.string.error_value_range, addOn.min, addOn.max)
                        else                            -> null
                    }

                    view.error = errorMessage
                }
                is SwitchMaterial -> {
                    // A switch has no error text, so a required switch that is not on gets a
                    // tinted thumb and a message.
                    if (addOn.required == true && addOn.value != true) {
                        tintSwitchThumb(view)
                        viewModel.showMessage(R.string.error_field_required)
                    }
                }
                is TextInputLayout -> {
                    if (addOn.required == true && addOn.value != true) {
                        view.error = getString(R.string.error_field_required)
                    }
                }
            }
        }
    }

    /**
     * All children are removed first, so a new emission replaces the form rather than appending a
     * second copy.
     */
    private fun renderAdditionalFields(list: List<ReservationAddOnField>?) {
        binding.layoutAdditionalFields.removeAllViews()

        list?.forEach { field ->

            //Pre view
            createUiComponent(field, null)?.let { binding.layoutAdditionalFields.addView(it) }

            //post view
            field.fields
                ?.takeIf { it.isNotEmpty() }
                ?.run {
                    // The container starts gone and is tagged with the parent id, so a toggle can
                    // find it and make it visible.
                    val container = LinearLayout(requireContext())
                    container.tag = field.id
                    container.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    container.orientation = LinearLayout.VERTICAL
                    container.setGone()

                    forEach { subFields ->
                        createUiComponent(subFields, field.id)
                            ?.apply {
                                // Sub-fields are indented on the left by the dialog margin to set
                                // them apart from top-level fields.
                                val matchParentWithWrapContent = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                matchParentWithWrapContent.setMargins(context.dimen(R.dimen.dialog_margin), 0, 0, 0)
                                layoutParams = matchParentWithWrapContent
                                container.addView(this)
                            }
                    }
                    binding.layoutAdditionalFields.addView(container)
                }
        }
    }

    /**
     * A state list matches in order, and a negated attribute means the state is absent, so the
     * first entry is for unchecked and the second for checked.
     */
    private fun tintSwitchThumb(switch: SwitchMaterial){
        //thumb colors for the unchecked and the checked state
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )

        val colors = intArrayOf(getFragmentColor(R.color.switch_thumb_unchecked), getFragmentColor(R.color.switch_thumb_checked))

        // The wrapped thumb drawable takes the tint list, so the thumb color follows the checked
        // state.
        val thumb = DrawableCompat.wrap(switch.thumbDrawable)
        DrawableCompat.setTintList(thumb, ColorStateList(states, colors))
    }
}
