package com.mitanix.baseapp.ui.viewmodel

import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel

/**
 * View model of the "no internet" dialog; the dialog itself checks the network on retry.
 */
class InternetConnectionErrorViewModel(val sharedRepository: Any? = null) : BaseFragmentViewModel()
