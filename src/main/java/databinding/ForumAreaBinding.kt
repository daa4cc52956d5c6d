package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner

/**
 * Common part of the forum, neighbours and metrics screens' hand-written bindings (what the
 * data-binding compiler would generate): finds the layout's views by id, keeps the view model the
 * fragment sets and lets a subclass bind the view model's values for as long as the owner lives.
 */
open class ForumAreaBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    init {
        setRootTag(root)
    }

    var boundViewModel: Any? = null
        private set

    fun <T : View> view(id: Int): T = root.findViewById(id)

    protected open fun bind(viewModel: Any, owner: LifecycleOwner) {}

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        boundViewModel = value
        val owner = lifecycleOwner
        if (value != null && owner != null) bind(value, owner)
        return true
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}

/** The forum tabs (forum_lists) and the neighbours tabs (neighbourLists): a pager under a tab strip. */
class ForumListsBinding(component: DataBindingComponent?, root: View) : ForumAreaBinding(component, root) {
    val viewPager: androidx.viewpager.widget.ViewPager = view(eu.dralania.swp.park125.R.id.viewPager)
    val tabLayout: com.google.android.material.tabs.TabLayout = view(eu.dralania.swp.park125.R.id.tabLayout)
}
