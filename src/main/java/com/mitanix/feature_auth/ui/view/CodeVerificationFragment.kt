/*
 * Runs a four-digit code check screen. One input field holds the typed code, and each text change
 * is copied into four digit cells, with the first empty cell highlighted through focusedPosition.
 * Tapping a cell calls viewModel.postEvent and reopens the keyboard, and each eventLiveData
 * emission clears the input. Verification starts from the button or the IME send action. A
 * non-null message shows the error text and turns all cells to the error background. onViewCreated
 * opens the keyboard and fills the e-mail text before it attaches listeners and observers.
 */
package com.mitanix.feature_auth.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_auth.ui.viewmodel.CodeVerificationViewModel
import eu.dralania.swp.park125.R.drawable as DialogResIds
import eu.dralania.swp.park125.R.layout as FragmentIds
import eu.dralania.swp.park125.R.string as StringIds
import databinding.CodeVerificationBinding
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onEditorAction
import ui.extensions.hideKeyboard
import ui.extensions.setGone
import ui.extensions.setVisible
import com.mitanix.base.device.extension.uiWork

internal class CodeVerificationFragment :
    BaseSwpFragment<CodeVerificationBinding, CodeVerificationViewModel>(
        CodeVerificationViewModel::class,
        FragmentIds.fragment_code_verification
    ) {

    override val screenName: String = "Registration_Verification"

    /**
     * Holds the cell to highlight, from 1 to 4. It is set to 0 once all four cells are filled, and
     * highlightDigit maps 0 to no cell.
     */
    private var focusedPosition = MutableLiveData(1)

    // Shown in a digit cell that has no entered character yet
    private val placeholder = ' '

    /**
     * First resets every cell to the default background and hides the error, then marks the cell
     * at position. A value outside 1..4 only resets.
     */
    private fun highlightDigit(position: Int) {
        listOf(binding.txtDigit1, binding.txtDigit2, binding.txtDigit3, binding.txtDigit4).forEach {
            it.backgroundResource = DialogResIds.bg_digit_default
        }
        binding.txtError.setGone()

        when (position) {
            1 -> binding.txtDigit1
            2 -> binding.txtDigit2
            3 -> binding.txtDigit3
            4 -> binding.txtDigit4
            else -> null
        }?.backgroundResource = DialogResIds.bg_digit_focused
    }

    private fun setupListeners() {
        listOf(binding.txtDigit1, binding.txtDigit2, binding.txtDigit3, binding.txtDigit4).forEach {
            it.onClick {
                viewModel.postEvent()
                showKeyboard()
            }
        }

        binding.btnVerify.onClick {
            viewModel.onClickVerifyCode(binding.inputCode.text.toString())
        }

        binding.inputCode.onEditorAction { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                viewModel.onClickVerifyCode(binding.inputCode.text.toString())
                activity?.hideKeyboard()
            }
        }

        binding.inputCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun afterTextChanged(s: Editable?) = Unit
            // Example: typing "73" gives the list 7, 3, placeholder, placeholder. Focus moves to
            // cell 3 and the button stays disabled. A fourth digit leaves no placeholder, so focus
            // becomes 0 and the button is enabled.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val trackingList = mutableListOf<Char>()
                for (index in 0..3) {
                    // Positions past the end of the text, or a null text, fill with the
                    // placeholder, so the list always has four entries.
                    val item = if (index < s?.length ?: 0 && s != null) s[index] else placeholder
                    trackingList.add(item)
                }
                var cursorSet = false

                for (index in 0..3) {
                    // cursorSet lets only the first empty cell post a focus position.
                    if (!cursorSet && trackingList[index] == placeholder) {
                        focusedPosition.postValue(index + 1)
                        cursorSet = true
                    }
                }

                // The button is enabled only for exactly four characters, so longer text also
                // keeps it disabled.
                binding.btnVerify.setEnabled(s != null && s.length == 4)

                // This post and the loop's post never both happen in one call, because the loop
                // posts only when a placeholder exists.
                if (!trackingList.contains(placeholder)) {
                    focusedPosition.postValue(0)
                }

                binding.txtDigit1.setText(trackingList[0].toString())
                binding.txtDigit2.setText(trackingList[1].toString())
                binding.txtDigit3.setText(trackingList[2].toString())
                binding.txtDigit4.setText(trackingList[3].toString())
            }
        })
    }

    @SuppressLint("RestrictedApi", "ClickableViewAccessibility")
    private fun setupObservers() {
        focusedPosition.observe(viewLifecycleOwner) { step ->
            step?.let {
                highlightDigit(step)
            }
        }
        // Clearing the input runs onTextChanged again, which moves focus back to cell 1.
        viewModel.eventLiveData.observe(viewLifecycleOwner) { binding.inputCode.setText("") }
        viewModel.messageLiveData.observe(viewLifecycleOwner) { text ->
            text?.apply {
                // The message may be a String or a string resource id, and any other type throws.
                binding.txtError.text = when (this) {
                    is String -> this
                    is Int -> getString(this)
                    else -> throw Throwable("unknown error text message type")
                }
                binding.txtError.setVisible()
                // Clicking the error also posts the event, which clears the input.
                binding.txtError.onClick {
                    viewModel.postEvent()
                }
                listOf(binding.txtDigit1, binding.txtDigit2, binding.txtDigit3, binding.txtDigit4).forEach {
                    it.backgroundResource = DialogResIds.bg_digit_error
                }
            } ?: uiWork { binding.txtError.setGone() }
        }
    }

    private fun showUserEmail() {
        // The span starts at the first match of the e-mail in the formatted text and covers
        // exactly its length.
        arguments?.getString("userEmail")?.let { email ->
            binding.txtEmailInfo.text = SpannableString(getString(StringIds.code_sent_to_email, email)).apply {
                // Bold the e-mail address inside the message
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    toString().indexOf(email),
                    toString().indexOf(email) + email.length,
                    0
                )
            }
        }
    }

    private fun showKeyboard() {
        // Focus is requested before showSoftInput so the keyboard is tied to inputCode.
        binding.inputCode.requestFocus()
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).also {
            it.showSoftInput(binding.inputCode, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showKeyboard()
        showUserEmail()
        setupListeners()
        setupObservers()
    }


    companion object
}
