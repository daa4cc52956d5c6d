/*
 * Maps a layout id and the inflated root's tag to the binding that wraps it, and maps a tag back
 * to a layout id. The two widget layouts get an AboutMainboardBinding with no tag check. Every
 * other layout needs a non-null tag equal to its "layout/..._0" string, otherwise null is
 * returned. Multi-root inflation and BR id names are not handled here and always give null.
 */
package dashboard.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import eu.dralania.swp.park125.R;

/**
 * Data-binding mapper of the dashboard layouts (the part of the generated DataBinderMapperImpl
 * that covers this area): layout id and root tag to binding class. The app mapper lists it among
 * its dependencies.
 */
public class DashboardBinderMapper extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // Checked before the tag test, so these two layouts bind even when the root has no tag.
        if (layoutId == R.layout.itemWidgetAboutApp || layoutId == R.layout.itemWidgetDocuments) {
            return new AboutMainboardBinding(component, view);
        }
        // An untagged root of any other layout gets no binding from this mapper.
        if (tag == null) {
            return null;
        }
        if (layoutId == R.layout.fragment_mainboard && "layout/fragment_mainboard_0".equals(tag)) {
            return new MainboardBinding(component, view);
        }
        if (layoutId == R.layout.fragment_profile_mainboard && "layout/fragment_profile_mainboard_0".equals(tag)) {
            return new ProfileMainboardBinding(component, view);
        }
        // Both layout ids share one tag and one binding class.
        if ((layoutId == R.layout.content_block_detail || layoutId == R.layout.contentBlockDetail) && "layout/content_block_detail_0".equals(tag)) {
            return new ContentBlockDetailBindingImpl(component, view);
        }
        // The about and dashboard layouts reuse the binding that has no expressions, since their
        // code looks up its own views.
        if (((layoutId == R.layout.about_mainboard || layoutId == R.layout.aboutMainboard) && "layout/about_mainboard_0".equals(tag))
                || ((layoutId == R.layout.dashboard_layout || layoutId == R.layout.dashboardLayout) && "layout/dashboard_layout_0".equals(tag))) {
            return new AboutMainboardBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here has merged roots, so this mapper never builds one from several views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 means the tag is unknown.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/fragment_mainboard_0": return R.layout.fragment_mainboard;
            case "layout/fragment_profile_mainboard_0": return R.layout.fragment_profile_mainboard;
            // The tag maps back to content_block_detail only, even though getDataBinder also
            // accepts contentBlockDetail for it.
            case "layout/content_block_detail_0": return R.layout.content_block_detail;
            case "layout/about_mainboard_0": return R.layout.about_mainboard;
            case "layout/dashboard_layout_0": return R.layout.dashboard_layout;
            default: return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
