/*
 * Maps a layout resource id to a new binding for the sign-in, sign-up, code verification,
 * forbidden e-mail, building clarification, legal text, tutorial, notification, special offer
 * permission and report-sent screens. Most screens are matched under two layout constants, and
 * each match builds a fresh binding over the given root view. convertBrIdToString names the one
 * variable id these bindings use.
 */
package databinding;

import android.view.View;

import androidx.databinding.LayoutBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import eu.dralania.swp.park125.R;
import ke.BuildingClarificationBinding;

/**
 * Hand-written part of the data-binding mapper for the sign-in, tutorial, profile and report screens: it gives
 * DataBindingUtil the binding of each of their layouts (under the file name and its alias).
 */
public class AuthBinderMapper extends LayoutBinderMapper {

    /**
     * The checks run top to bottom and the first match wins, so if two constants held the same
     * value, the earlier screen's binding would be returned.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.signInLayout || layoutId == R.layout.fragment_sign_in) {
            return new SignInBinding(component, view);
        }
        if (layoutId == R.layout.signUpLayout || layoutId == R.layout.fragment_sign_up) {
            return new SignUpBinding(component, view);
        }
        if (layoutId == R.layout.signUpSuccessLayout || layoutId == R.layout.fragment_sign_up_success) {
            return new SignUpSuccessBinding(component, view);
        }
        if (layoutId == R.layout.fragment_code_verification) {
            return new CodeVerificationBinding(component, view);
        }
        if (layoutId == R.layout.fragment_forbidden_email) {
            return new ForbiddenEmailBinding(component, view);
        }
        if (layoutId == R.layout.buildingClarificationLayout || layoutId == R.layout.fragment_building_clarification) {
            return new BuildingClarificationBinding(component, view);
        }
        if (layoutId == R.layout.privacyPolicyLayout || layoutId == R.layout.fragment_privacy_policy) {
            return new PrivacyPolicyBinding(component, view);
        }
        if (layoutId == R.layout.termsAndConditionsLayout || layoutId == R.layout.fragment_terms_and_conditions) {
            return new TermsAndConditionsBinding(component, view);
        }
        // The two tutorial layouts each have a single constant and their own binding class.
        if (layoutId == R.layout.fragment_swp_tutorial) {
            return new FragmentSwpTutorialBinding(component, view);
        }
        if (layoutId == R.layout.fragment_slg_tutorial) {
            return new FragmentSlgTutorialBinding(component, view);
        }
        if (layoutId == R.layout.newTutorialFragment || layoutId == R.layout.fragment_new_tutorial) {
            return new FragmentNewTutorialBinding(component, view);
        }
        if (layoutId == R.layout.fragmentSpecialOfferPermission || layoutId == R.layout.fragment_special_offer_permission) {
            return new FragmentSpecialOfferPermissionBinding(component, view);
        }
        if (layoutId == R.layout.fragmentNotificationConfig || layoutId == R.layout.fragment_notification_config) {
            return new FragmentNotificationConfigBinding(component, view);
        }
        if (layoutId == R.layout.fragment_create_report_success) {
            return new CreateReportSuccessBinding(component, view);
        }
        // Null tells the caller that this mapper has no binding for the layout id.
        return null;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only BR.viewModel gets a name here; any other id, including BR._all and BR.model, gives
        // null.
        return id == BR.viewModel ? "viewModel" : null;
    }
}
