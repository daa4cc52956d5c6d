/*
 * Renders the About screen: the app version and build date, the developer's name and logo, and
 * actions that open a web page, send feedback or show licences. onViewCreated sets up the toolbar
 * and version text, wires the click listeners and then starts observing the view model. The
 * developer name arrives through LiveData tied to the view lifecycle, while the logo is loaded
 * once from a value read during setup.
 */
package com.mitanix.feature_about.ui.view

import aboutbinding.AboutAppBinding
import eu.dralania.swp.park125.R.drawable as DrawableIds
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.raw as RawIds
import eu.dralania.swp.park125.R.string as StringIds
import eu.dralania.swp.park125.R.id as ViewIds
import android.animation.LayoutTransition
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.device.extension.formatMediumDate as toDisplayDate
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.load
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.baseapp.ui.view.view.createActivityDialog
import com.mitanix.feature_about.ui.viewmodel.AboutAppViewModel
import utils.sendEmail as sendMail
import org.jetbrains.anko.browse

class AboutAppFragment :
    BaseSwpDetailFragment<AboutAppBinding, AboutAppViewModel>(
        AboutAppViewModel::class,
        LayoutIds.fragment_about_app
    ) {

    override val screenName: String = "About_App"

    //region View Life Cycle
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        applySharedElementTransition()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAboutToolbar()
        setupListeners()
        observeViewModel()
    }
    //endregion

    //region View Setup
    private fun setupAboutToolbar() {
        (view?.findViewById<View>(ViewIds.collapsing_toolbar) as? CollapsingToolbarLayout)?.run {
            // A blank title leaves the collapsing toolbar with no visible text.
            title = " "
        }
        // Animates size changes of the content's children, not only views being added or removed.
        binding.layoutContent.layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }
        // Puts the version name and the build date, converted to a medium-style date, into the
        // version string.
        binding.txtVersion.text = getString(
            StringIds.about_app_version,
            BuildingConfig.appVersionName,
            BuildingConfig.appBuildDate.toDisplayDate()
        )
    }

    private fun setupListeners() {
        binding.imgAppLogo.setOnClickListener { onLogoClick(it) }

        binding.btnSendFeedback.setOnClickListener { onFeedbackClick(it) }

        (view?.findViewById<View>(ViewIds.card_licenses) as MaterialCardView).setOnClickListener {
            onLicensesClick(it)
        }

        (view?.findViewById<View>(ViewIds.card_font_licence) as MaterialCardView).setOnClickListener {
            onSFLicenseClick(it)
        }
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed and start again
        // with a new view.
        viewModel.developerName.observe(viewLifecycleOwner, ::showDeveloperName)
        binding.imgDeveloperLogo.load(
            viewModel.propertyOwnerLogo,
            placeholder = ImagePlaceholderType.OTHER to binding.imgDeveloperLogoPlaceholder
        )
    }
    //endregion

    //region Click Actions
    private fun onLogoClick(view: View) {
        binding.imgAppLogo.context.browse(BuildingConfig.dralaniaWebUrl)
    }

    private fun onFeedbackClick(view: View) {
        // The tap is recorded before the mail is composed, and the mail call is posted to the UI
        // thread with the feedback address string and a subject that contains the building name.
        viewModel.trackAction("FeedbackTap")
        requireActivity().runOnUiThread {
            binding.btnSendFeedback.context.sendMail(
                getString(StringIds.about_app_feedback_mail),
                getString(StringIds.about_app_feedback_subject, BuildingConfig.buildingName)
            )
        }
    }

    private fun onLicensesClick(view: View) {
        // The title is a static setting of the licences screen, so it has to be set before the
        // activity starts.
        OssLicensesMenuActivity.setActivityTitle(getString(StringIds.about_app_licenses_title))
        startActivity(Intent(requireContext(), OssLicensesMenuActivity::class.java))
    }

    private fun onSFLicenseClick(view: View) {
        // The whole licence text is read from the raw resource as UTF-8 on every click.
        val text = resources.openRawResource(RawIds.font_licence_lato).readBytes()
            .toString(charset = Charsets.UTF_8)
        // The dialog is shown only while the fragment is attached to an activity and
        // createActivityDialog returns a dialog.
        activity?.let { activity ->
            activity.createActivityDialog(
                context?.getString(StringIds.about_app_font_licence_title),
                text,
                true,
                positiveButton = Triple(getString(StringIds.global_action_ok), DrawableIds.dialog_button) {
                    // the dialog closes itself after a button's action
                },
            )?.show()
        }
    }
    //endregion

    private fun showDeveloperName(developerName: String?) {
        // developerName may be null, and it is still passed as the format argument.
        binding.txtDeveloper.text = getString(StringIds.about_app_developer, developerName)
    }

}
