/*
 * Forwards the finish action on the report success screen to closeReportSuccess on the injected
 * ScreenActions navigator.
 */
package com.mitanix.feature_report.ui.viewmodel

import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import screen.ScreenActions
import org.koin.core.component.inject

internal class CreateReportSuccessViewModel : BaseFragmentViewModel() {
    private val useCase: ScreenActions by inject()

    fun finishReport() {
        useCase.closeReportSuccess()
    }
}
