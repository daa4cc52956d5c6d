/*
 * Validates a report form, sends it to the report API, and on a response with a body queues photo
 * uploads for the new report before signalling success. resultHandler checks the building id
 * first, then the description, then calls createReport and maps each callback outcome to a Result
 * variant. enqueuePhotoUploads chains one WorkManager request per image so uploads run in
 * sequence. Analytics are sent on success, on network error or failure, and on an invalid
 * building, but not for a blank description or a null body.
 */
package com.mitanix.feature_report.domain.usecase

import android.annotation.SuppressLint
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkContinuation
import androidx.work.WorkManager
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.data.worker.PhotoUploadWorker
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.feature_report.data.ReportApi
import com.mitanix.feature_report.data.json.request.CreateReportRequestJson
import com.mitanix.feature_report.data.json.response.CreateReportResponseJson
import org.koin.core.component.inject

class CreateReportUseCase : BaseSwpSingleUseCase<CreateReportUseCase.Input, CreateReportUseCase.Result>() {
    data class Input(
            val selectedBuildingId: Long?,
            val selectedLocationId: Long?,
            val description: String,
            val images: List<Image>?
    )

    /**
     * Every variant except ErrorMessage carries no data and serves only as a marker for the
     * caller.
     */
    sealed class Result {
        data class Success(val nothing: Nothing? = null) : Result()
        data class Failed(val nothing: Nothing? = null) : Result()
        data class BuildingNotSelected(val nothing: Nothing? = null) : Result()
        data class EmptyDescription(val nothing: Nothing? = null) : Result()
        data class ErrorMessage(val errorMessage: String) : Result()
    }

    override val eventName = "ContentEvents"
    override val action = "SendTap"

    override val context = "report"

    private val reportApi: ReportApi by inject()
    /**
     * Only the first upload request goes through this manager directly; later ones are attached to
     * the returned continuation.
     */
    private val workManager: WorkManager by inject()

    override val resultHandler: (Input, ((Result) -> Unit)?) -> Unit = { input, response ->
        if (input.selectedBuildingId != null && input.selectedBuildingId > 0L) {
            // This check runs only after the building check passes, so a null building with a
            // blank description yields BuildingNotSelected.
            if (input.description.isBlank())
                response?.invoke(Result.EmptyDescription())
            else {
                // The ticket id prefers the location, so location null with building 7 sends 7.
                // The photo count is 0 when images is null.
                reportApi.createReport(CreateReportRequestJson(
                        ticketId = input.selectedLocationId ?: input.selectedBuildingId,
                        description = input.description,
                        photoCount = input.images?.size ?: 0
                )).executeWithCallbacks(
                        onSuccess = {
                            it.body()?.let { reportResponse ->
                                input.images?.also {
                                    // Uploads are queued before the success callback fires. They
                                    // are skipped entirely when images is null.
                                    enqueuePhotoUploads(reportResponse, it)
                                }
                                sendAnalytics(ActionResultType.SUCCESS)
                                response?.invoke(Result.Success())
                            } ?: run {
                                // A null body sends no analytics and queues no uploads.
                                response?.invoke(Result.ErrorMessage("response body is null"))
                            }
                        },
                        onError = {
                            sendAnalytics(ActionResultType.ERROR_NETWORK)
                            response?.invoke(Result.ErrorMessage(it.toString()))
                        },
                        onFailure = {
                            sendAnalytics(ActionResultType.ERROR_NETWORK)
                            response?.invoke(Result.Failed())
                        }

                )
            }
        } else {
            // Reached when the building id is null or not positive, for example 0.
            sendAnalytics(ActionResultType.ERROR_INVALID_FORM)
            response?.invoke(Result.BuildingNotSelected())
        }
    }

    // Chains one upload request per image that has a URL or a picked uri and enqueues them in order
    @SuppressLint("EnqueueWork")
    private fun enqueuePhotoUploads(reportResponse: CreateReportResponseJson, images: List<Image>) {
        // Each request after the first runs only once the previous one finishes, so uploads go one
        // at a time. With no images the fold returns null and nothing is enqueued.
        images
                .mapNotNull { it.url ?: it.uri } // a picked photo (PhotoPicker.addImageUri) has only its uri
                .map {
                    // Every request targets the id of the report just created, taken from the
                    // response body.
                    PhotoUploadWorker.buildUploadRequest(it, reportResponse.report.id, PhotoUploadApi.Target.REPORT)
                }
                .fold<OneTimeWorkRequest, WorkContinuation?>(null) { workContinuation, workRequest ->
                    workContinuation
                            ?.then(workRequest)
                            ?: workManager.beginWith(workRequest)
                }
                ?.enqueue()
    }
}
