/*
 * Binds the profile form: username edits flow to the view model, and the pre-call switch mirrors
 * elevatorPreCallEnabled in both directions. The switch's layout is shown only while
 * preCallAllowed is true, and the save button calls saveProfile.
 */
package databinding

import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.EditText
import androidx.core.widget.doOnTextChanged
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.feature_profile.ui.viewmodel.EditMyProfileViewModel
import eu.dralania.swp.park125.R

/** Hand-written binding of the profile form: name into the view model, pre-call switch (shown when allowed), save button. */
class EditMyProfileBinding(component: DataBindingComponent?, root: View) : ContentBinding(component, root) {
    val companyDropdown: AutoCompleteTextView = view(R.id.companyDropdown)
    val preCallDropdown: AutoCompleteTextView = view(R.id.preCallDropdown)
    val notificationContainer: ViewGroup = view(R.id.notificationContainer)
    val usernameLayout: TextInputLayout = view(R.id.usernameLayout)

    override fun bind(viewModel: Any, owner: LifecycleOwner) {
        val vm = viewModel as EditMyProfileViewModel
        val name = view<EditText>(R.id.usernameInput)
        // The name is copied once, from the value at bind time; later changes to username do not
        // reach the field.
        vm.username.value?.let { name.setText(it) }
        name.doOnTextChanged { text, start, before, count -> vm.onUsernameTextChanged(text ?: "", start, before, count) }
        val preCall = view<CompoundButton>(R.id.preCallSwitch)
        vm.elevatorPreCallEnabled.into(owner) { preCall.isChecked = it == true }
        // Only a state that differs from the view model's is passed on. When the observer above
        // sets the switch to true and the value is already true, nothing is sent, but a user tap
        // to false sends false.
        preCall.setOnCheckedChangeListener { _, checked -> if (checked != (vm.elevatorPreCallEnabled.value == true)) vm.setElevatorPreCallEnabled(checked) }
        vm.preCallAllowed.visible(owner, view(R.id.preCallLayout))
        view<View>(R.id.btnSaveProfile).setOnClickListener { vm.saveProfile() }
    }
}
