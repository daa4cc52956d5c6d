/*
 * Binds a layout whose root is a coordinator layout holding a swipe-refresh layout and a recycler
 * view. mapBindings fills a three-slot array, with the root at 0 and the two id-mapped views at 1
 * and 2, and the private constructor casts those slots into the base fields. No expression reads
 * the view model, so the dirty flag only records whether the pass scheduled by invalidateAll has
 * run, and executeBindings clears it.
 */
package dashboard.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel;

import databinding.BR;
import eu.dralania.swp.park125.R;

public class MainboardBinding extends MainboardBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Pairs each view id with its slot in the array mapBindings returns; these slot numbers
        // must match the indexes cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces the value with 2.
     */
    private long mDirtyFlags = -1L;

    public MainboardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MainboardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        super(bindingComponent, root, 0
              , (CoordinatorLayout) bindings[0]
              , (RecyclerView) bindings[2]
              , (SwipeRefreshLayout) bindings[1]

        );

        this.coordinatorLayout.setTag(null);
        setRootTag(root);


        invalidateAll();
    }

    /**
     * Marks every binding as dirty and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Reports whether any binding is still dirty.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean eventInvoked = false;
        if (BR.viewModel == variableId) {
            setViewModel((MainboardViewModel) object);
            eventInvoked = true;
        }
        return eventInvoked;
    }

    public void setViewModel(MainboardViewModel viewModel) {
        // Stores the reference only: no dirty bit is set, no rebind is requested, and
        // executeBindings reads nothing from it.
        this.viewModel = viewModel;
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }

    }

}
