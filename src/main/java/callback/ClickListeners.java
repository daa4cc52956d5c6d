package callback;

import android.view.View;

/**
 * A binding's click listener (what the data-binding compiler generates as
 * generated.callback.OnClickListener): forwards each click to the binding with the id of the view
 * it was set on.
 */
public final class ClickListeners implements View.OnClickListener {

    /** Implemented by the binding that receives the clicks. */
    public interface DeveloperModeClickCallback {
        void onClick(int sourceId, View view);
    }

    private final DeveloperModeClickCallback listener;
    private final int sourceId;

    public ClickListeners(DeveloperModeClickCallback listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }
}
