/*
 * Binds the report form: each edit of the description goes to the view model, the send button's
 * click calls onSendClick, and canSubmit decides whether send is enabled. The chip groups,
 * location text, scroll view and input layout are only looked up here.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doOnTextChanged
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
import eu.dralania.swp.park125.R

/** Hand-written binding of the report form: description into the view model, send enabled by canSubmit. */
class CreateReportBinding(component: DataBindingComponent?, root: View) : ContentBinding(component, root) {
    val chipGroupBuilding: ChipGroup = view(R.id.chipGroupBuilding)
    val chipGroupLocation: ChipGroup = view(R.id.chipGroupLocation)
    val inputDescription: EditText = view(R.id.inputDescription)
    val scrollViewContent: NestedScrollView = view(R.id.scrollViewContent)
    val txtLocation: TextView = view(R.id.txtLocation)
    val inputLayoutDescription: TextInputLayout = view(R.id.inputLayoutDescription)

    override fun bind(viewModel: Any, owner: LifecycleOwner) {
        val vm = viewModel as CreateReportViewModel
        // Null text from the listener is passed on as an empty string.
        inputDescription.doOnTextChanged { text, start, before, count -> vm.onTextChanged(text ?: "", start, before, count) }
        // The send button is looked up when bind runs rather than held in a field.
        val send = view<View>(R.id.buttonSend)
        send.setOnClickListener { vm.onSendClick() }
        // Send is enabled only when canSubmit is true; false or null disables it.
        vm.canSubmit.into(owner) { send.isEnabled = it == true }
    }
}
