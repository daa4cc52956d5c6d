/*
 * Binds the event detail. Six LiveData from the view model are registered in local slots 0..5 so
 * that a change marks one dirty bit, and executeBindings reapplies only the views whose bit, or
 * the new-view-model bit, is set. Slot 0 feeds the title, slot 1 the description, and slots 2..5
 * the visibility of the four cards.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mitanix.component_event.domain.entity.Event;
import com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel;

import eu.dralania.swp.park125.R;

/**
 * Hand-written binding of the event detail: title, date and markdown description, and the call,
 * web, Facebook and navigate cards shown only when the event has what they open.
 */
public class EventDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleView, 1);
        sViewsWithIds.put(R.id.dateView, 2);
        sViewsWithIds.put(R.id.descriptionView, 3);
        sViewsWithIds.put(R.id.callCard, 4);
        sViewsWithIds.put(R.id.webCard, 5);
        sViewsWithIds.put(R.id.facebookCard, 6);
        sViewsWithIds.put(R.id.navigateCard, 7);
    }

    public final android.widget.TextView titleView;
    public final android.widget.TextView dateView;
    public final android.widget.TextView descriptionView;
    /**
     * The card at index i is shown from the LiveData in slot 2 + i: call, web, Facebook and
     * navigate, in the order of sViewsWithIds indexes 4..7.
     */
    private final View[] cards;

    protected EventDetailViewModel viewModel;

    /** Bits 0..5: the LiveData in slots 0..5 changed; bit 6: new view model. */
    private long mDirtyFlags = -1L;

    public EventDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private EventDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local field slots, one for each registered LiveData.
        super(bindingComponent, root, 6);
        this.titleView = (android.widget.TextView) bindings[1];
        this.dateView = (android.widget.TextView) bindings[2];
        this.descriptionView = (android.widget.TextView) bindings[3];
        this.cards = new View[] {(View) bindings[4], (View) bindings[5], (View) bindings[6], (View) bindings[7]};
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 64;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A LiveData change comes in with field id 0 (BR._all). Slot 3, for example, sets bit 8,
        // so only the web card is refreshed.
        if (localFieldId >= 0 && localFieldId < 6 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        if (BR.viewModel == variableId) {
            // No property-change notice is sent here; bit 6 makes every part of executeBindings
            // run again.
            this.viewModel = (EventDetailViewModel) object;
            synchronized (this) {
                mDirtyFlags |= 64;
            }
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EventDetailViewModel vm = this.viewModel;
        // 65 is bit 0 plus bit 6: a title change or a new view model.
        if ((dirty & 65) != 0) {
            LiveData<Event> data = vm != null ? vm.getEvent() : null;
            // Registering moves slot 0 to the new LiveData, or clears it when the LiveData is
            // null, so a replaced view model stops driving the title.
            updateLiveDataRegistration(0, data);
            Event event = data != null ? data.getValue() : null;
            this.titleView.setText(event != null ? event.getName() : null);
        }
        // 66 is bit 1 plus bit 6. The value is cast to CharSequence, so the description LiveData
        // must hold text.
        if ((dirty & 66) != 0) {
            LiveData<?> data = vm != null ? vm.getMarkdownDescription() : null;
            updateLiveDataRegistration(1, data);
            this.descriptionView.setText(data != null ? (CharSequence) data.getValue() : null);
        }
        for (int i = 0; i < 4; i++) {
            // For i = 2, 4 << 2 is 16, which is bit 4, the slot where the Facebook LiveData is
            // registered (2 + i).
            if ((dirty & (64 | (4L << i))) != 0) {
                LiveData<Boolean> data = vm == null ? null
                    : i == 0 ? vm.getHasPhone() : i == 1 ? vm.getHasText() : i == 2 ? vm.getHasFacebook() : vm.getHasGPS();
                updateLiveDataRegistration(2 + i, data);
                // A missing view model, a null LiveData value or false all hide the card.
                boolean shown = data != null && Boolean.TRUE.equals(data.getValue());
                this.cards[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        }
    }
}
