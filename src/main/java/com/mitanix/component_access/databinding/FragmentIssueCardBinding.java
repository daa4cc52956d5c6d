/*
 * Exposes the issue-card dialog's views to its fragment and does nothing more with them: the
 * constructor finds each view once and requests a first rebind. No LiveData is registered and
 * executeBindings is empty, so every rebind leaves the views untouched. Content, visibility and
 * listeners of these fields are left to whoever holds the binding.
 */
package com.mitanix.component_access.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.mitanix.component_access.ui.view.cardview.AccessCardView;
import eu.dralania.swp.park125.R;
import pt.tornelas.segmentedprogressbar.SegmentedProgressBar;

/**
 * Binds the issue-card dialog. Written by hand in the style of the generated bindings: views are looked up by id in
 * layout/fragment_issue_card; the view model is kept for the fragment but bound to no view.
 */
public class FragmentIssueCardBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final TextView txtTipHeader;
    @NonNull
    public final ImageView imgDownloadCard;
    @NonNull
    public final ImageView imgDownloadCardArrow;
    @NonNull
    public final ImageView imgDownloadCardCheck;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final FrameLayout layoutViewPager;
    @NonNull
    public final SegmentedProgressBar segmentedProgressBar;
    @NonNull
    public final LinearLayout layoutBleNfcActivity;
    @NonNull
    public final ImageView imgOne;
    @NonNull
    public final ImageView imgTwo;
    @NonNull
    public final ImageView imgThree;
    @NonNull
    public final ImageView imgFour;
    @NonNull
    public final ConstraintLayout mainContent;
    @NonNull
    public final AccessCardView accessCardView;

    @Nullable
    protected Object mViewModel;

    public FragmentIssueCardBinding(@Nullable Object bindingComponent, @NonNull View root) {
        // Zero observer slots are reserved, since this binding watches no observable.
        super(bindingComponent, root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.txtTitle = root.findViewById(R.id.txtTitle);
        this.txtTipHeader = root.findViewById(R.id.txtTipHeader);
        this.imgDownloadCard = root.findViewById(R.id.imgDownloadCard);
        this.imgDownloadCardArrow = root.findViewById(R.id.imgDownloadCardArrow);
        this.imgDownloadCardCheck = root.findViewById(R.id.imgDownloadCardCheck);
        this.viewPager = root.findViewById(R.id.viewPager);
        this.layoutViewPager = root.findViewById(R.id.layoutViewPager);
        this.segmentedProgressBar = root.findViewById(R.id.segmentedProgressBar);
        this.layoutBleNfcActivity = root.findViewById(R.id.layoutBleNfcActivity);
        this.imgOne = root.findViewById(R.id.imgOne);
        this.imgTwo = root.findViewById(R.id.imgTwo);
        this.imgThree = root.findViewById(R.id.imgThree);
        this.imgFour = root.findViewById(R.id.imgFour);
        this.mainContent = root.findViewById(R.id.mainContent);
        this.accessCardView = root.findViewById(R.id.accessCardView);
        // Tags the root with this binding so it can be looked up from the view again.
        setRootTag(root);
        // Requests the usual first pass, though executeBindings has nothing to apply.
        invalidateAll();
    }

    @NonNull
    public static FragmentIssueCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates fragment_issue_card under root and wraps whatever view LayoutInflater returns.
        return bind(inflater.inflate(R.layout.fragment_issue_card, root, attachToRoot));
    }

    @NonNull
    public static FragmentIssueCardBinding bind(@NonNull View view) {
        // A binding made through bind carries no binding component.
        return new FragmentIssueCardBinding(null, view);
    }

    /** Any view model is accepted and kept; nothing in the layout is bound to it. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        mViewModel = variable;
        // Returning true for every id tells the caller each variable was taken, even ids this
        // layout does not declare.
        return true;
    }

    @Override
    public void invalidateAll() {
        // Only schedules a rebind; there are no dirty bits to set.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, as nothing here ever waits to be bound.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slot is registered, so no field change can call for a rebind.
        return false;
    }

    /**
     * Left empty: no view in this layout takes a value from the view model.
     */
    @Override
    protected void executeBindings() {
    }
}
