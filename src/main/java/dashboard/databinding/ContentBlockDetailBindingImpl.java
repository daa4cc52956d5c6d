/*
 * Implements the content block detail binding. The public constructor maps the layout's tagged
 * views into a nine-slot array, and the private constructor passes slots 1 to 8 to the base class.
 * Setting the view model, or any change to a watched LiveData, sets the single dirty bit and leads
 * to a rebind. executeBindings then clears the bit, registers the six LiveData sources in slots 0
 * to 5 again and writes every view from their current values. Because only one bit is used, every
 * change rewrites all texts and visibilities.
 */
package dashboard.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockDetailViewModel;

import dashboard.ContentBlock;
import databinding.BR;
import eu.dralania.swp.park125.R;

/**
 * Binds the block's title, category and markdown description to the three shared texts, and shows
 * each contact card only when the block has that contact (hasTitle = phone, hasFootnote = website,
 * hasLink = Facebook, hasCaption = e-mail). Any change of the observed LiveData rebinds all.
 */
public class ContentBlockDetailBindingImpl extends ContentBlockDetailBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. The numbers must match the casts in the
     * private constructor, and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.attachmentList, 1);
        sViewsWithIds.put(R.id.callCard, 2);
        sViewsWithIds.put(R.id.emailCard, 3);
        sViewsWithIds.put(R.id.facebookCard, 4);
        sViewsWithIds.put(R.id.firstSharedText, 5);
        sViewsWithIds.put(R.id.secondSharedText, 6);
        sViewsWithIds.put(R.id.thirdSharedText, 7);
        sViewsWithIds.put(R.id.webCard, 8);
    }

    /**
     * Starts with all bits set; invalidateAll in the constructor narrows this to bit 1, the only
     * bit in use.
     */
    private long mDirtyFlags = -1L;

    public ContentBlockDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 9 slots: the root plus the eight views with ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ContentBlockDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields: contentBlock, description and the four flags.
        super(bindingComponent, root, 6
              , (RecyclerView) bindings[1]
              , (MaterialCardView) bindings[2]
              , (MaterialCardView) bindings[3]
              , (MaterialCardView) bindings[4]
              , (TextView) bindings[5]
              , (TextView) bindings[6]
              , (TextView) bindings[7]
              , (MaterialCardView) bindings[8]
        );
        ((CoordinatorLayout) bindings[0]).setTag(null);
        // The root is registered before invalidateAll so that the requested rebind has a binding
        // to run.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        // Only the viewModel variable is accepted; any other id returns false so the caller can
        // tell it was not set.
        if (BR.viewModel == variableId) {
            setViewModel((ContentBlockDetailViewModel) object);
            return true;
        }
        return false;
    }

    public void setViewModel(ContentBlockDetailViewModel viewModel) {
        // The model is stored before the bit is set, so the pending rebind reads the new one.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Lets anything observing this binding's properties see that the view model changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Whichever of the six sources changed, the same bit is set; returning true asks the base
        // class to rebind.
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // The bit is cleared before the values are read, so a change during this pass sets it
        // again and causes another pass.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        ContentBlockDetailViewModel model = this.viewModel;

        LiveData<ContentBlock> contentBlockLive = model != null ? model.getContentBlock() : null;
        LiveData<Spanned> descriptionLive = model != null ? model.getDescription() : null;
        LiveData<Boolean> hasTitleLive = model != null ? model.getHasTitle() : null;
        LiveData<Boolean> hasFootnoteLive = model != null ? model.getHasFootnote() : null;
        LiveData<Boolean> hasLinkLive = model != null ? model.getHasLink() : null;
        LiveData<Boolean> hasCaptionLive = model != null ? model.getHasCaption() : null;
        // Slot ids 0 to 5 fit the six local fields given to the base constructor. Passing null
        // drops the earlier observation, for example after the view model is set to null.
        updateLiveDataRegistration(0, contentBlockLive);
        updateLiveDataRegistration(1, descriptionLive);
        updateLiveDataRegistration(2, hasTitleLive);
        updateLiveDataRegistration(3, hasFootnoteLive);
        updateLiveDataRegistration(4, hasLinkLive);
        updateLiveDataRegistration(5, hasCaptionLive);

        // With no model or no value yet, setText(null) leaves the texts empty.
        ContentBlock contentBlock = contentBlockLive != null ? contentBlockLive.getValue() : null;
        firstSharedText.setText(contentBlock != null ? contentBlock.getTitle() : null);
        secondSharedText.setText(contentBlock != null ? contentBlock.getCategory() : null);
        // The description is a Spanned, so its markdown formatting reaches the TextView intact.
        thirdSharedText.setText(descriptionLive != null ? descriptionLive.getValue() : null);
        callCard.setVisibility(visibility(hasTitleLive));
        webCard.setVisibility(visibility(hasFootnoteLive));
        facebookCard.setVisibility(visibility(hasLinkLive));
        emailCard.setVisibility(visibility(hasCaptionLive));
    }

    private static int visibility(LiveData<Boolean> flag) {
        // safeUnbox turns null into false, so a flag with no value yet hides its card. GONE also
        // frees the card's layout space.
        return safeUnbox(flag != null ? flag.getValue() : null) ? View.VISIBLE : View.GONE;
    }
}
