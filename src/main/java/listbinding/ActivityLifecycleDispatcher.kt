package listbinding

import android.view.View
import androidx.databinding.DataBindingComponent
import databinding.ForumAreaBinding

/** Binding of a neighbours company list page (neighbourList); the list base finds its views by id. */
class ActivityLifecycleDispatcher(component: DataBindingComponent?, root: View) : ForumAreaBinding(component, root)
