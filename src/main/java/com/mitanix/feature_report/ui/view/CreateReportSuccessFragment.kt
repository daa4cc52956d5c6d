/*
 * Shows the confirmation screen after a report is sent. It uses fragment_create_report_success
 * with its own view model and reports the fixed screen name Report_ReportSent.
 */
package com.mitanix.feature_report.ui.view

import eu.dralania.swp.park125.R
import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel
import databinding.CreateReportSuccessBinding

internal class CreateReportSuccessFragment : BaseSwpFragment<CreateReportSuccessBinding, CreateReportSuccessViewModel>(
    CreateReportSuccessViewModel::class,
    R.layout.fragment_create_report_success,
) {

    override val screenName: String? = "Report_ReportSent"
}
