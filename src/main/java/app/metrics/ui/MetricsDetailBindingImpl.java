/*
 * Binds a metrics detail view model's LiveData values to the screen's text, button and image
 * views, and forwards an item's overline to an included app-bar layout. Each observed LiveData,
 * and the model itself, owns one bit in dirtyFlags. Change callbacks and setters only set bits and
 * request a rebind; executeBindings later snapshots the bits and re-reads and pushes only the
 * values whose mask is hit. The constructor needs the views in the fixed slot order that findViews
 * builds, and the invalidateAll call at its end makes the first pass refresh everything.
 */
package app.metrics.ui;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.mitanix.component_metrics.domain.entity.MetricsDetailItem;
import com.mitanix.feature_metrics.ui.viewmodel.MetricsDetailViewModel;

import eu.dralania.swp.park125.R;

import databinding.BR;

public class MetricsDetailBindingImpl extends MetricsDetailBindingBase {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdMap;
    /**
     * Bits: 1 image visible, 2 button visible, 4 detail item, 8 button label, 16 value text, 32
     * model replaced, 64 full invalidate; every read and write of this field takes the lock on
     * this.
     */
    private long dirtyFlags;
    /**
     * Binding of the included app-bar layout, taken from slot 6; the lifecycle owner,
     * invalidation, pending checks and binding passes are all forwarded to it.
     */
    private final gallerybinding.AppbarCollapsingGalleryDetailBinding includedLayout;

    public MetricsDetailBindingImpl(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, findViews(_bindingComponent, _root));
    }

    private MetricsDetailBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // The slot order comes from findViews: 0 root coordinator, 1 description, 2 name, 3 value
        // text, 4 image, 5 button, 9 header, 7 container, 8 scroll view; 5 is the number of
        // LiveData observer slots.
        super(_bindingComponent, _root, 5, (MaterialButton)bindings[5], (ConstraintLayout)bindings[9], (ImageView)bindings[4], (ConstraintLayout)bindings[7], (CoordinatorLayout)bindings[0], (NestedScrollView)bindings[8], (TextView)bindings[3], (TextView)bindings[2], (TextView)bindings[1]);
        dirtyFlags = -1L;
        actionButton.setTag((Object)null);
        galleryImage.setTag((Object)null);
        coordinatorLayout.setTag((Object)null);
        includedLayout = (gallerybinding.AppbarCollapsingGalleryDetailBinding)bindings[6];
        setContainedBinding(includedLayout);
        valueText.setTag((Object)null);
        nameText.setTag((Object)null);
        descriptionText.setTag((Object)null);
        setRootTag(_root);
        invalidateAll();
    }

    /**
     * Returns true if this binding has unflushed bits or the included layout reports pending work
     * of its own; the lock covers only the read of dirtyFlags.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }

        if (includedLayout.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 64 lies in every mask that executeBindings tests, so the next pass re-reads all five
     * LiveData and rewrites every view; the included layout is invalidated as well so it redraws
     * in the same pass.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 64L;
        }

        includedLayout.invalidateAll();
        requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0 image
     * visibility, 1 button visibility, 2 detail item, 3 button label, 4 value text; any other id
     * is ignored and returns false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onImageVisibleChanged((LiveData)object, fieldId);
            case 1:
                return onButtonVisibleChanged((LiveData)object, fieldId);
            case 2:
                return onDetailItemChanged((LiveData)object, fieldId);
            case 3:
                return onTitleChanged((LiveData)object, fieldId);
            case 4:
                return onValueTextChanged((LiveData)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onImageVisibleChanged(LiveData<Boolean> object, int fieldId) {
        // Only a whole-value change (BR._all) marks bit 1, and returning true tells the superclass
        // that a rebind is needed; the four handlers below follow the same rule with bits 2, 4, 8
        // and 16.
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
    }

    private boolean onButtonVisibleChanged(LiveData<Boolean> object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
    }

    private boolean onDetailItemChanged(LiveData<MetricsDetailItem> object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                dirtyFlags |= 4L;
                return true;
            }
        }
    }

    private boolean onTitleChanged(LiveData<String> object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                dirtyFlags |= 8L;
                return true;
            }
        }
    }

    private boolean onValueTextChanged(LiveData<Spanned> object, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        } else {
            synchronized(this) {
                dirtyFlags |= 16L;
                return true;
            }
        }
    }

    /**
     * Forwarded so that the included layout observes its LiveData under the same owner as this
     * one.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Both the model and viewModel ids route to setModel, so a layout may use either name; the
     * value must be a MetricsDetailViewModel or the cast throws ClassCastException, and any other
     * id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.model == variableId || BR.viewModel == variableId) {
            this.setModel((MetricsDetailViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Bit 32 is in every mask, so swapping the model makes the next pass fetch fresh LiveData from
     * it and re-register each observer slot.
     */
    public void setModel(MetricsDetailViewModel Model) {
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    protected void executeBindings() {
        // Binding implementation
        long localDirtyFlags;
        // Snapshots and clears the flags under the lock, so a change arriving while views are
        // being written sets fresh bits and is handled by a later pass instead of being wiped.
        synchronized (this) {
            localDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MetricsDetailViewModel viewModel = this.model;

        int imageVisibility = 0;
        int descriptionVisibility = 0;
        int buttonVisibility = 0;
        boolean buttonVisibleValue;
        boolean descriptionEmpty;
        boolean imageVisibleValue;
        String titleValue = null;
        android.text.Spanned valueTextValue = null;
        String type = null;
        String name = null;
        String value = null;

        // Layout expressions
        long dirtyFlags = localDirtyFlags;
        // 0x7f covers bits 1 through 64, and each block below then tests its own LiveData bit plus
        // 32 and 64. Example: the button label LiveData changes, onTitleChanged sets 8, and only
        // the 0x68 block re-reads getOpenWebLabel and sets the button text.
        if ((0x7fL & localDirtyFlags) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> imageVisible = (viewModel != null) ? viewModel.getGooglePlayAvailable() : null;
                updateLiveDataRegistration(0, imageVisible);

                // safeUnbox turns a null Boolean into false, so with no model or no value yet the
                // image is GONE.
                imageVisibleValue = safeUnbox(imageVisible != null ? imageVisible.getValue() : null);
                if ((dirtyFlags & 0x61L) != 0) {
                    if (imageVisibleValue) dirtyFlags |= 0x400L; else dirtyFlags |= 0x200L;
                }
                imageVisibility = imageVisibleValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                // Follows the same path as the image: a missing or null web-available value hides
                // the action button.
                androidx.lifecycle.LiveData<java.lang.Boolean> buttonVisible = (viewModel != null) ? viewModel.getWebAvailable() : null;
                updateLiveDataRegistration(1, buttonVisible);

                buttonVisibleValue = safeUnbox(buttonVisible != null ? buttonVisible.getValue() : null);
                if ((dirtyFlags & 0x62L) != 0) {
                    if (buttonVisibleValue) dirtyFlags |= 0x1000L; else dirtyFlags |= 0x800L;
                }
                buttonVisibility = buttonVisibleValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                androidx.lifecycle.LiveData<com.mitanix.component_metrics.domain.entity.MetricsDetailItem> detailItem = (viewModel != null) ? viewModel.getMetricsDetail() : null;
                updateLiveDataRegistration(2, detailItem);

                com.mitanix.component_metrics.domain.entity.MetricsDetailItem item = (detailItem != null) ? detailItem.getValue() : null;
                // With no item, the name, underline and overline stay null, and the views are set
                // to null text.
                if (item != null) {
                    name = item.getName();
                    value = item.getUnderline();
                    type = item.getOverline();
                }
                // Only an empty underline hides the description: "" gives GONE, while null gives
                // VISIBLE with null text.
                boolean emptyDesc = value != null && value.isEmpty();
                if ((dirtyFlags & 0x64L) != 0) {
                    if (emptyDesc) dirtyFlags |= 0x100L; else dirtyFlags |= 0x80L;
                }
                descriptionEmpty = emptyDesc;
                descriptionVisibility = descriptionEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> titleLive = (viewModel != null) ? viewModel.getOpenWebLabel() : null;
                updateLiveDataRegistration(3, titleLive);
                titleValue = titleLive != null ? titleLive.getValue() : null;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                androidx.lifecycle.LiveData<android.text.Spanned> valueLive = (viewModel != null) ? viewModel.getDescriptionSpanned() : null;
                updateLiveDataRegistration(4, valueLive);
                valueTextValue = valueLive != null ? valueLive.getValue() : null;
            }
        }

        /* binder block for title text */
        if ((0x68L & dirtyFlags) != 0) {
            actionButton.setText(titleValue);
        }

        /* binder block for button visibility */
        if ((0x62L & dirtyFlags) != 0) {
            actionButton.setVisibility(buttonVisibility);
        }

        /* binder block for image visibility */
        if ((0x61L & dirtyFlags) != 0) {
            galleryImage.setVisibility(imageVisibility);
        }

        /* binder block for detail item contents */
        if ((0x64L & dirtyFlags) != 0) {
            // The overline goes to the included app-bar layout rather than to a view in this
            // layout.
            includedLayout.setType(type);

            nameText.setText(name);
            descriptionText.setText(value);
            descriptionText.setVisibility(descriptionVisibility);
        }

        /* binder block for value text */
        if ((0x70L & dirtyFlags) != 0) {
            valueText.setText(valueTextValue);
        }

        // Runs the included layout's pending bindings now, so the type set above shows in this
        // same pass.
        ViewDataBinding.executeBindingsOn(includedLayout);
    }

    /** The views by id, in the slots the constructor reads (what mapBindings gives a generated binding). */
    private static Object[] findViews(DataBindingComponent component, View root) {
        // Slots 7 to 9 match the viewIdMap entries, and slot 6 holds the included binding named in
        // includes.
        return new Object[]{root, root.findViewById(R.id.txtSubtitle), root.findViewById(R.id.titleText),
            root.findViewById(R.id.infoText), root.findViewById(R.id.imgGooglePlay), root.findViewById(R.id.btnWeb),
            new gallerybinding.AppbarCollapsingGalleryDetailBinding(component, root.findViewById(R.id.appbarGalleryDetail)),
            root.findViewById(R.id.detailContainer), root.findViewById(R.id.scrollView), root.findViewById(R.id.headerLayout)};
    }

    static {
        // Ten slots, matching the ten entries findViews returns; slot 6 is filled by the
        // appbar_collapsing_gallery_detail include.
        includes = new ViewDataBinding.IncludedLayouts(10);
        includes.setIncludes(0, new String[]{"appbar_collapsing_gallery_detail"}, new int[]{6}, new int[]{R.layout.appbarCollapsingGalleryDetail});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.detailContainer, 7);
        viewIdMap.put(R.id.scrollView, 8);
        viewIdMap.put(R.id.headerLayout, 9);
    }
}
