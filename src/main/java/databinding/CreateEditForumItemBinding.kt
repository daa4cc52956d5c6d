/*
 * Binds the forum item form: the view model's title and description LiveData are copied into the
 * two edit fields, and each edit of a field is passed back to the view model. The views are looked
 * up once at construction, and bind adds the observers and listeners.
 */
package databinding

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doOnTextChanged
import androidx.databinding.DataBindingComponent
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.feature_forum.ui.viewmodel.CreateEditForumItemViewModel
import eu.dralania.swp.park125.R.id as Ids

/** Create/edit forum item (CREATE_EDIT_FORUM_ITEM): title and text go both ways between the fields and the view model. */
class CreateEditForumItemBinding(component: DataBindingComponent?, root: View) : ForumAreaBinding(component, root) {
    val btnPublish: View = view(Ids.btnPublish)
    val switchMarketType: CompoundButton = view(Ids.switchMarketType)
    val titleEdit: EditText = view(Ids.titleEdit)
    val contentEdit: EditText = view(Ids.contentEdit)
    val titleLayout: TextInputLayout = view(Ids.titleLayout)
    val contentLayout: TextInputLayout = view(Ids.contentLayout)
    val scrollViewContent: NestedScrollView = view(Ids.scrollViewContent)

    override fun bind(viewModel: Any, owner: LifecycleOwner) {
        val vm = viewModel as CreateEditForumItemViewModel
        // Null values and values equal to the field's current text are skipped, so when the view
        // model echoes back what was typed, setText is not called and the text listener below does
        // not fire again.
        vm.titleText.observe(owner) { if (it != null && it != titleEdit.text.toString()) titleEdit.setText(it) }
        vm.descriptionText.observe(owner) { if (it != null && it != contentEdit.text.toString()) contentEdit.setText(it) }
        // The listener's text is nullable, so null is sent as an empty string.
        titleEdit.doOnTextChanged { text, start, before, count -> vm.onTitleChanged(text ?: "", start, before, count) }
        contentEdit.doOnTextChanged { text, start, before, count -> vm.onDescriptionChanged(text ?: "", start, before, count) }
    }
}
