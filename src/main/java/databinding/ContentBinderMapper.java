/*
 * Maps a layout resource id to a new binding for the gallery dialog, guide, building info,
 * retailer, event, forum list, canteen, about-app, amenities, profile and report layouts. Several
 * layouts are matched under two constants, and the binding classes come from several packages.
 * Each match builds a fresh binding over the given root view.
 */
package databinding;

import android.view.View;

import androidx.databinding.LayoutBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import eu.dralania.swp.park125.R;

/**
 * Data-binding mapper of the content layouts (about, gallery, events, canteens): the part of the
 * generated DataBinderMapperImpl that covers this area, layout id or its camelCase alias to binding.
 */
public class ContentBinderMapper extends LayoutBinderMapper {

    /**
     * The checks run in order and the first match wins, so the order matters only if two constants
     * share a value.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.galleryDialog || layoutId == R.layout.gallery_dialog) {
            return new GalleryDialogBinding(component, view);
        }
        if (layoutId == R.layout.fragmentGuideList || layoutId == R.layout.fragment_guide_list) {
            return new aboutbinding.GuideListBinding(component, view);
        }
        if (layoutId == R.layout.fragmentGuideDetail || layoutId == R.layout.fragment_guide_detail) {
            return new aboutbinding.GuideDetailBinding(component, view);
        }
        if (layoutId == R.layout.fragmentBuildingInfo || layoutId == R.layout.fragment_building_info) {
            return new aboutbinding.BuildingInfoBinding(component, view);
        }
        if (layoutId == R.layout.fragment_retailer_list) {
            return new ee.FragmentRetailerListBinding(component, view);
        }
        // DETAIL, LIST and LISTS are the second constants checked with event_detail, event_list
        // and event_lists; LISTS gives a forum lists binding, not an event binding.
        if (layoutId == R.layout.DETAIL || layoutId == R.layout.event_detail) {
            return new EventDetailBinding(component, view);
        }
        if (layoutId == R.layout.LIST || layoutId == R.layout.event_list) {
            return new EventListBinding(component, view);
        }
        if (layoutId == R.layout.LISTS || layoutId == R.layout.event_lists) {
            return new binding.ForumListsBinding(component, view);
        }
        if (layoutId == R.layout.canteen_detail) {
            return new pe.CanteenDetailBinding(component, view);
        }
        if (layoutId == R.layout.fragment_about_app) {
            return new aboutbinding.AboutAppBinding(component, view);
        }
        if (layoutId == R.layout.frg_about_amenities_filter) {
            return new com.mitanix.feature_about.databinding.AmenitiesFilterBinding(component, view);
        }
        if (layoutId == R.layout.fragment_retailer_detail) {
            return new ee.FragmentRetailerDetailBinding(component, view);
        }
        if (layoutId == R.layout.fragment_amenities_map) {
            return new binding.AmenitiesMapBinding(component, view);
        }
        // Here the file-name constant is checked before its alias, the reverse of the other pairs;
        // either order gives the same result.
        if (layoutId == R.layout.fragment_profile || layoutId == R.layout.fragmentProfile) {
            return new FragmentProfileBinding(component, view);
        }
        if (layoutId == R.layout.fragment_create_report) {
            return new CreateReportBinding(component, view);
        }
        if (layoutId == R.layout.fragment_edit_my_profile) {
            return new EditMyProfileBinding(component, view);
        }
        if (layoutId == R.layout.viewtype_my_profile) {
            return new MyProfileBinding(component, view);
        }
        // The canteen layout gives the canteen list binding, while canteen_detail above gives the
        // detail binding.
        if (layoutId == R.layout.canteen) {
            return new pe.CanteenListBinding(component, view);
        }
        // Null tells the caller that this mapper has no binding for the layout id.
        return null;
    }
}
