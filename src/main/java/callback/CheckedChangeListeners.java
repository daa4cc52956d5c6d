package callback;

import android.widget.CompoundButton;

/**
 * A binding's checked-change listener (what the data-binding compiler generates as
 * generated.callback.OnCheckedChangeListener): forwards each change to the binding with the id of
 * the view it was set on.
 */
public final class CheckedChangeListeners implements CompoundButton.OnCheckedChangeListener {

    /** Implemented by the binding that receives the changes. */
    public interface DeveloperModeCheckCallback {
        void onCheckedChanged(int sourceId, CompoundButton buttonView, boolean isChecked);
    }

    private final DeveloperModeCheckCallback listener;
    private final int sourceId;

    public CheckedChangeListeners(DeveloperModeCheckCallback listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onCheckedChanged(sourceId, buttonView, isChecked);
    }
}
