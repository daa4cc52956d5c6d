package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Common part of the content area's hand-written bindings: keeps the view model the fragment sets
 * and, once the lifecycle owner is known, lets the subclass observe the view model's LiveData
 * into its views (what the layout's binding expressions would do).
 */
open class ContentBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    init {
        setRootTag(root)
    }

    protected var viewModel: Any? = null

    /** Looks up a view of the layout; the subclasses' fields use it. */
    fun <T : View> view(id: Int): T = root.findViewById(id)

    /** Binds the view model's values to the views, for as long as [owner] lives. */
    protected open fun bind(viewModel: Any, owner: LifecycleOwner) {}

    protected fun <T> LiveData<T>.into(owner: LifecycleOwner, block: (T) -> Unit) = observe(owner) { block(it) }

    protected fun LiveData<out CharSequence?>.text(owner: LifecycleOwner, view: TextView) = observe(owner) { view.text = it }

    protected fun LiveData<out Boolean?>.visible(owner: LifecycleOwner, view: View) =
        observe(owner) { view.visibility = if (it == true) View.VISIBLE else View.GONE }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        viewModel = value
        val owner = lifecycleOwner
        if (value != null && owner != null) bind(value, owner)
        return true
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}
