/*
 * Runs the email sign-in screen inside a collapsing toolbar. It picks the title, builds a terms
 * text with two clickable links, and wires the submit button and the email field's click, focus
 * and keyboard actions to the view model. It also fades the logo as the app bar collapses. Views
 * are looked up by id from the fragment's root view, so the setup methods need onViewCreated to
 * have run.
 */
package com.mitanix.feature_auth.ui.view

import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import databinding.SignInBinding
import ui.extensions.getContextColor
import ui.extensions.getFragmentColor
import ui.extensions.hideKeyboard
import ui.extensions.setVisible
import ui.extensions.setVisibleOrGone
import kotlin.math.abs
import eu.dralania.swp.park125.R.color as ColorIds
import eu.dralania.swp.park125.R.drawable as DrawableIds
import eu.dralania.swp.park125.R.layout as FragmentIds
import eu.dralania.swp.park125.R.id as ItemIds
import eu.dralania.swp.park125.R.string as StringIds

class SignInFragment : BaseSwpToolbarFragment<SignInBinding, SignInViewModel>(
    SignInViewModel::class, FragmentIds.signInLayout
) {
    override val screenName: String = "Registration_MailInput"

    private var expandedToolbar = false
    /**
     * Chosen once when the fragment is built: the brand title string only for the Slg family
     * without a brand logo, otherwise the generic sign-in title. getTitleResId returns it.
     */
    private val navIconRes =
        if (BuildingConfig.isSlgFamily() && !BuildingConfig.hasBrandLogo) {
            StringIds.brandSignInTitle
        } else {
            StringIds.signInTitle
        }

    override fun getShowBackButton(): Boolean = expandedToolbar

    override fun getTitleResId(): Int? = navIconRes

    /**
     * Needs the view to exist, because the non-null cast throws otherwise. It makes the logo
     * visible and has Glide load the app logo drawable, tied to this fragment's lifecycle.
     */
    private fun loadLogo() {
        val logo = view?.findViewById<View>(ItemIds.logo) as ImageView
        setVisible(logo)

        Glide.with(this)
            .asDrawable()
            .load(DrawableIds.appLogo)
            .into(logo)
    }

    private fun setupTermsText() {

        val termsConditionsButton = getString(StringIds.termsConditionsButton)
        val privacyPolicyLabel = getString(StringIds.privacyPolicyLabel)

        // Both labels are inserted into the format string, so their positions are found afterwards
        // by searching the formatted text.
        val termsText = getString(
            StringIds.termsAndPrivacyFormat,
            termsConditionsButton,
            privacyPolicyLabel
        )

        val spannableString = SpannableString(termsText)

        val termsClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                viewModel.openForgotPassword()
            }

            // Drops the underline and paints the span in the link color; the privacy span below
            // does the same.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = requireContext().getContextColor(ColorIds.linkColor)
            }
        }

        val privacyClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                viewModel.openPrivacyPolicy()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = requireContext().getContextColor(ColorIds.linkColor)
            }
        }

        val termsView = view?.findViewById<View>(ItemIds.termsText) as TextView

        // The span covers the first occurrence of the label: a 12-character label found at index
        // 20 spans 20 to 32.
        val termsStart = spannableString.toString().indexOf(termsConditionsButton)
        val termsEnd = termsStart + termsConditionsButton.length
        spannableString.setSpan(termsClick, termsStart, termsEnd, 0)

        val privacyStart = spannableString.toString().indexOf(privacyPolicyLabel)
        val privacyEnd = privacyStart + privacyPolicyLabel.length
        spannableString.setSpan(privacyClick, privacyStart, privacyEnd, 0)

        termsView.text = spannableString
        // LinkMovementMethod routes taps on the text to the ClickableSpans. Without it the links
        // would show their color but not respond to taps.
        termsView.movementMethod = LinkMovementMethod.getInstance()
        termsView.setHighlightColor(getFragmentColor(ColorIds.linkColor))

    }

    /**
     * Collapses the app bar and scrolls the scroll view as far as it goes. The as? casts make it
     * do nothing when either view is missing.
     */
    private fun scrollToTop() {
        val appBar = view?.findViewById<View>(ItemIds.appBar) as? AppBarLayout
        val scrollView = view?.findViewById<View>(ItemIds.scrollView) as? NestedScrollView

        appBar?.setExpanded(false)
        scrollView?.smoothScrollTo(Int.MAX_VALUE, Int.MAX_VALUE)
    }

    private fun setupListeners() {
        val submitButton = view?.findViewById<View>(ItemIds.submitButton) as MaterialButton
        submitButton.setOnClickListener { viewModel.onClickSignIn() }

        val emailInput = view?.findViewById<View>(ItemIds.emailInput) as TextInputEditText
        emailInput.setOnClickListener { scrollToTop() }

        // Gaining focus schedules scrollToTop 300 ms later on the scroll view's queue instead of
        // running it inside the focus callback.
        emailInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                (view?.findViewById<View>(ItemIds.scrollView) as NestedScrollView).postDelayed({
                    scrollToTop()
                }, 300)
            }
        }

        // The keyboard's send action submits the form
        emailInput.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                viewModel.onClickSignIn()
                activity?.hideKeyboard()
                true
            } else false
        }
    }

    override fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        super.onAppBarOffsetChanged(appBarLayout, verticalOffset)

        // The logo fade runs only while isConfigEnabled is true; otherwise the logo keeps its
        // current alpha.
        if (viewModel.isConfigEnabled) {

            val logo = view?.findViewById<View>(ItemIds.logo) as ImageView
            // Maps the offset linearly over the first 100 pixels: -30 gives 0.7, and -96 gives
            // 0.04, which hides the logo. Past -100 the value turns negative and the logo stays
            // gone.
            val alpha = (100 - abs(verticalOffset)) / 100f
            logo.alpha = alpha

            setVisibleOrGone(logo, alpha > 0.05f)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null resId clears the email field error; otherwise the resolved string is shown under
        // the field.
        viewModel.messageResId.observe(viewLifecycleOwner) { resId ->
            val emailLayout = this.view?.findViewById<View>(ItemIds.emailLayout) as TextInputLayout
            emailLayout.error = resId?.let { getString(it) }
        }


        applyCollapsingTitleColor()
        setupTermsText()
        setupListeners()
        // The logo is loaded only for builds with a brand logo.
        if (BuildingConfig.hasBrandLogo) loadLogo()
    }


}
