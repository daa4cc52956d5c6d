package androidx.databinding;

import android.view.View;

/**
 * The shape the hand-written per-area mappers share: each maps its layouts to bindings of one root
 * view; no tags, no BR names unless a mapper gives them.
 */
public abstract class LayoutBinderMapper extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
