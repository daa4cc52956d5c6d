/*
 * Binds the add-on form's view model to its views: the product markdown is observed into the
 * question text, each edit of the contact field is passed to the view model, and the submit
 * button's click calls onSubmit. The layout and contact fields are looked up once in the
 * constructor, and the question text and submit button are looked up when bind runs.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import databinding.ResinvBinding;
import com.mitanix.feature_reservation.ui.viewmodel.AdditionalInfoViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the add-on form: the question, the contact text (reported on each change) and submit.
 */
public class AdditionalInfoBinding extends ResinvBinding<AdditionalInfoViewModel> {

    public final android.widget.LinearLayout layoutAdditionalFields;
    public final com.google.android.material.textfield.TextInputEditText inputContact;

    public AdditionalInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.layoutAdditionalFields = find(R.id.layoutAdditionalFields);
        this.inputContact = find(R.id.inputContact);
    }

    @Override
    protected void bind(AdditionalInfoViewModel vm) {
        observe(vm.getProductMarkdown(), v -> ((android.widget.TextView) find(R.id.txtQuestion)).setText(v));
        inputContact.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes on the raw TextWatcher arguments; typing one character at the end of "ab"
                // gives start 2, before 0, count 1.
                vm.onAdditionalInfoChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        onClick(R.id.btnSubmit, vm::onSubmit);
    }
}
