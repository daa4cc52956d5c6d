package com.mitanix.feature_report

import android.app.Application
import com.mitanix.feature_profile.AreaKoin
import com.mitanix.feature_report.data.repository.ReportLocationRepository
import com.mitanix.feature_report.domain.usecase.CreateReportUseCase
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
import eu.dralania.swp.park125.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendStandIn
import standin.backend.ProfileEndpoints

/** Reporting an issue (job 22): an empty description shows its error; a described one is stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreateReportTest {
    private val backend = BackendStandIn().start().also {
        AreaKoin.start(it, module { single { CreateReportUseCase() }; single { ReportLocationRepository() } })
    }

    @After
    fun tearDown() { stopKoin(); backend.shutdown() }

    @Test
    fun emptyDescriptionIsRefusedAndADescribedReportIsStored() {
        val viewModel = CreateReportViewModel()
        viewModel.latitude.value = 100L
        viewModel.onSendClick()
        AreaKoin.await { viewModel.validity.value != null }
        assertEquals(R.string.emptyDescription, viewModel.validity.value)

        var result: CreateReportUseCase.Result? = null
        CreateReportUseCase().resultHandler(CreateReportUseCase.Input(100L, 2001L, "Broken door", null)) { result = it }

        assertEquals(CreateReportUseCase.Result.Success(), result)
        assertEquals(2001L to "Broken door", ProfileEndpoints.reports.last().let { it.ticketId to it.description })
    }
}
