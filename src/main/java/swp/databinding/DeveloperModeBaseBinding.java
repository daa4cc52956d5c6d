/*
 * Holds the two views the developer-mode subclass passes up, an app-bar view and the root
 * coordinator layout, plus a protected view model field that the subclass sets; the local field
 * count goes straight to ViewDataBinding.
 */
package swp.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel;

public abstract class DeveloperModeBaseBinding extends ViewDataBinding {

    protected DeveloperModeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, View appBarView, CoordinatorLayout coordinatorLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarView = appBarView;
        this.coordinatorLayout = coordinatorLayout;
    }

    protected DeveloperModeViewModel viewModel;

    public final View appBarView;

    public final CoordinatorLayout coordinatorLayout;

}
