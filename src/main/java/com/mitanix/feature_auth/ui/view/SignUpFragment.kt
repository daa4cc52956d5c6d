/*
 * Shows the sign-up form. The continue button sends the email and password texts to the view
 * model, and focusing the email or confirm field scrolls the form to its end. messageResId sets or
 * clears the error on the confirm field.
 */
package com.mitanix.feature_auth.ui.view

import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_auth.ui.viewmodel.SignUpViewModel
import databinding.SignUpBinding
import eu.dralania.swp.park125.R.layout as FragmentIds

class SignUpFragment : BaseSwpFragment<SignUpBinding, SignUpViewModel>(
    SignUpViewModel::class, FragmentIds.signUpLayout
) {
    override val screenName: String = "Registration_Message"

    private fun setupListeners() {
        binding.btnContinue.setOnClickListener { viewModel.onClickContinue(binding.emailInput.text.toString(), binding.passwordInput.text.toString()) }

        // One listener is shared by both fields; on focus it waits 300 ms, then scrolls to the
        // farthest position.
        val focusListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val scrollView = binding.scrollViewContent
                scrollView.postDelayed({
                    binding.scrollViewContent.smoothScrollTo(Int.MAX_VALUE, Int.MAX_VALUE)
                }, 300)
            }
        }
        binding.emailInput.setOnFocusChangeListener(focusListener)
        binding.confirmInput.setOnFocusChangeListener(focusListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeViewModel()
    }

    private fun observeViewModel() {
        // A null resId clears the error; any other value shows its string.
        viewModel.messageResId.observe(viewLifecycleOwner) { resId ->
            binding.confirmLayout.error = resId?.let { getString(it) }
        }
    }

}
