/*
 * Holds the four id-tagged views of the poll detail layout and the poll view model, and writes the
 * poll's question into its question text view. The public constructor has the library find the
 * views through sViewsWithIds, and the private one casts each array slot to its field. Setting the
 * viewModel variable marks the binding dirty and asks for a rebind. executeBindings then clears
 * the flag and writes the question.
 */
package com.mitanix.feature_poll.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import databinding.BR;
import eu.dralania.swp.park125.R;
import com.mitanix.component_poll.ui.viewmodel.PollItemViewModel;

/**
 * Binding of the poll detail (fragment_poll_detail): hint, answers list, send button and results note.
 */
public class FragmentPollDetailBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings gets null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings returns. Slots 0 to 3 match
        // the casts in the private constructor, and the 4 passed to mapBindings is that array's
        // length.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pollTypeTextView, 0);
        sViewsWithIds.put(R.id.rvPollAnswers, 1);
        sViewsWithIds.put(R.id.btnSend, 2);
        sViewsWithIds.put(R.id.txtSendMessage, 3);
    }

    public final TextView pollTypeTextView;
    public final RecyclerView rvPollAnswers;
    public final View btnSend;
    public final TextView txtSendMessage;

    protected PollItemViewModel viewModel;
    /**
     * Starts true, so the first rebind after construction runs; hasPendingBindings reports this
     * flag.
     */
    private boolean dirty = true;

    public FragmentPollDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentPollDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.pollTypeTextView = (TextView) bindings[0];
        this.rvPollAnswers = (RecyclerView) bindings[1];
        this.btnSend = (View) bindings[2];
        this.txtSendMessage = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public PollItemViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            this.viewModel = (PollItemViewModel) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The fragment binds the other views itself; the question comes from the view model's poll.
        dirty = false;
        // Skips the write when either the view model or its current poll is null, so the question
        // view keeps its earlier text.
        if (viewModel != null && viewModel.getPollItem().getValue() != null) {
            ((TextView) getRoot().findViewById(R.id.pollQuestionTextView)).setText(viewModel.getPollItem().getValue().getQuestion());
        }
    }
}
