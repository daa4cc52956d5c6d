/*
 * Koin definition for the internet connection error view model, which takes no parameters.
 */
package com.mitanix.swp.di.ui

import com.mitanix.baseapp.ui.viewmodel.InternetConnectionErrorViewModel
import org.koin.core.definition.Definition

internal val InternetConnectionErrorDefinition: Definition<InternetConnectionErrorViewModel> = {
    InternetConnectionErrorViewModel()
}
