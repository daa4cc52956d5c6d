/*
 * Shows a network error dialog whose retry button checks isNetworkAvailable. Only when that check
 * passes does trackDialogView post an empty result under DIALOG_COMPLETED_KEY through
 * setSavedStateResult and dismiss the dialog; otherwise it stays open.
 */
package com.mitanix.baseapp.ui.view.view

import android.os.Bundle
import android.view.View
import com.mitanix.base.device.extension.isNetworkAvailable
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.baseapp.ui.viewmodel.InternetConnectionErrorViewModel
import databinding.InternetConnectionErrorBinding
import ui.extensions.setSavedStateResult
import eu.dralania.swp.park125.R.layout as LayoutIds
import org.jetbrains.anko.sdk27.coroutines.onClick

class InternetConnectionErrorDialogFragment: BaseDialogFragment<InternetConnectionErrorBinding, InternetConnectionErrorViewModel>(InternetConnectionErrorViewModel::class,
	LayoutIds.internetConnectionErrorDialog) {

	init {
		// Back presses and outside touches do not dismiss the dialog.
		isCancelable = false
	}

	private fun trackDialogView() {
		setSavedStateResult(this, DIALOG_COMPLETED_KEY, "")
		dismiss()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding.btnTryItAgain.onClick {
			if (isNetworkAvailable()){
				trackDialogView()
			}
		}
	}

	companion object {
		const val DIALOG_COMPLETED_KEY = "internetConnectionErrorDialog"
	}
}
