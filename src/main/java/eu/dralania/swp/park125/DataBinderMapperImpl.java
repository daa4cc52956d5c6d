/*
 * Maps inflated layout ids to binding classes. getDataBinder checks each known id in turn and
 * builds the matching binding over the given view. convertBrIdToString turns the binding-variable
 * ids back into their names.
 */
package eu.dralania.swp.park125;

import android.view.View;

import androidx.databinding.LayoutBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.BR;

import databinding.InternetConnectionErrorBinding;

/**
 * The app's layout-to-binding table (what the data-binding compiler would generate): which
 * binding class DataBindingUtil creates for an inflated layout. Each layout bound through
 * DataBindingUtil gets a case here.
 */
public class DataBinderMapperImpl extends LayoutBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Two layout ids lead to the same binding class here and in the forum list check. An id
        // that matches no check yields null.
        if (layoutId == R.layout.internetConnectionErrorDialog || layoutId == R.layout.internet_connection_error_dialog) {
            return new InternetConnectionErrorBinding(component, view);
        }
        if (layoutId == R.layout.fragment_poll_detail) {
            return new com.mitanix.feature_poll.databinding.FragmentPollDetailBinding(component, view);
        }
        if (layoutId == R.layout.FORUM_LIST || layoutId == R.layout.forum_list) {
            return new databinding.ForumListBinding(component, view);
        }
        if (layoutId == R.layout.fragment_poll_list) {
            return new com.mitanix.feature_poll.databinding.FragmentPollListBinding(component, view);
        }
        if (layoutId == R.layout.app_activity) {
            return new swp.databinding.ActivityMainBinding(component, view);
        }
        if (layoutId == R.layout.developer_mode) {
            return new swp.databinding.DeveloperModeBinding(component, view);
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only _all, model and viewModel have names; any other id returns null.
        switch (id) {
            case BR._all: return "_all";
            case BR.model: return "model";
            case BR.viewModel: return "viewModel";
            default: return null;
        }
    }
}
