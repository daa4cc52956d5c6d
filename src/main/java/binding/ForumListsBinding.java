/*
 * Binding for the event list tabs. It exposes the pager and the tab strip and stores an
 * EventListsViewModel without binding anything from it. It registers no observers, reports no
 * pending bindings, and its executeBindings does nothing, so both views are set up by the code
 * that uses these fields.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.mitanix.feature_event.ui.viewmodel.EventListsViewModel;

import databinding.BR;
import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the event list tabs (the layout the events screen shares its binding
 * name with the forum tabs by): the pager and the tab strip.
 */
public class ForumListsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.tabLayout, 2);
    }

    public final androidx.viewpager.widget.ViewPager viewPager;
    public final com.google.android.material.tabs.TabLayout tabLayout;

    protected EventListsViewModel viewModel;

    public ForumListsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 is the array size for indices 1 and 2 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ForumListsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observer slots: no LiveData or observable is ever registered.
        super(bindingComponent, root, 0);
        this.viewPager = (androidx.viewpager.widget.ViewPager) bindings[1];
        this.tabLayout = (com.google.android.material.tabs.TabLayout) bindings[2];
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
        // Requests a rebind, which runs the empty executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        if (BR.viewModel == variableId) {
            // Stores the view model without requesting a rebind, since no view reads it; any other
            // variable id returns false.
            this.viewModel = (EventListsViewModel) object;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
