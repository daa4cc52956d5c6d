/*
 * Turns a layout id from the forum, neighbours and metrics area into the binding object for an
 * inflated view of that layout. getDataBinder tests the ids in order and builds a new binding on
 * every match. An id it does not know gives null, which a LayoutBinderMapper returns to mean the
 * layout is not handled by this mapper.
 */
package databinding;

import android.view.View;

import androidx.databinding.LayoutBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import eu.dralania.swp.park125.R;

/**
 * Data-binding mapper of the forum, neighbours and metrics layouts: the part of the generated
 * DataBinderMapperImpl that covers this area, layout id to binding.
 */
public class ForumBinderMapper extends LayoutBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.CREATE_EDIT_FORUM_ITEM || layoutId == R.layout.create_edit_forum_item) return new CreateEditForumItemBinding(component, view);
        // Three ids, forum and neighbours lists alike, share the one pager-and-tabs binding.
        if (layoutId == R.layout.forum_lists || layoutId == R.layout.neighbourLists || layoutId == R.layout.neighbour_lists) {
            return new ForumListsBinding(component, view);
        }
        if (layoutId == R.layout.neighbourList || layoutId == R.layout.neighbour_list) {
            return new listbinding.ActivityLifecycleDispatcher(component, view);
        }
        if (layoutId == R.layout.fragmentNeighbourDetail || layoutId == R.layout.fragment_neighbour_detail) {
            return new NeighbourDetailBinding(component, view);
        }
        if (layoutId == R.layout.forum_detail) {
            return new ForumDetailBinding(component, view);
        }
        if (layoutId == R.layout.fragmentMetricsDetail || layoutId == R.layout.fragment_metrics_detail) {
            return new app.metrics.ui.MetricsDetailBindingImpl(component, view);
        }
        // Any other id ends here with null rather than an exception.
        return null;
    }
}
