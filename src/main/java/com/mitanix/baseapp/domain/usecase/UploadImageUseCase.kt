/*
 * Uploads the given images as a chain of WorkManager requests, one per image with a path, run one
 * after another. The request ids and their paths are stored per input id in uploadInProgress. An
 * observer on each request removes its entry once the request finishes and republishes the map, so
 * callers can watch pending uploads shrink.
 */
package com.mitanix.baseapp.domain.usecase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkContinuation
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.mitanix.base.device.extension.uiWork
import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.data.worker.PhotoUploadWorker
import com.mitanix.baseapp.domain.entity.Image
import org.koin.core.component.inject
import java.util.UUID

class UploadImageUseCase : BaseSingleUseCase<UploadImageUseCase.Input, UploadImageUseCase.Output>() {

    override val resultHandler: (Input, ((Output) -> Unit)?) -> Unit = { input, onResult ->
        val workRequests = mutableListOf<OneTimeWorkRequest>()

        val uploaded = mutableMapOf<UUID, String>()
        val uploadInProgressMap: MutableMap<Long, MutableMap<UUID, String>> = mutableMapOf<Long, MutableMap<UUID, String>>().apply { uploadInProgress.value?.let { putAll(it) } }
        uploadInProgressMap[input.id]?.let { uploaded.putAll(it) }

        input.images.forEach { image ->
            image.path?.let {
                // Images with a null path are skipped, so three images with one null path give two
                // requests.
                val photoUploadWorkRequest = PhotoUploadWorker.buildUploadRequest(it, input.id, input.target)
                workRequests.add(photoUploadWorkRequest)
                uploaded[photoUploadWorkRequest.id] = it
            }
        }

        uploadInProgressMap[input.id] = uploaded

        var continuation: WorkContinuation? = null
        workRequests.forEach {
            // Builds beginWith(A).then(B).then(C). If A fails, WorkManager fails B and C too. With
            // no requests nothing is enqueued.
            if (continuation == null) {
                continuation = input.workManager.beginWith(it)
            } else {
                continuation = continuation?.then(it)
            }
        }

        continuation?.enqueue()

        uiWork {
            // LiveData.observeForever and setting value require the main thread.
            workRequests.forEach { workRequest ->
                // Finished uploads are dropped from the in-progress map
                val workInfoLiveData = workManager.getWorkInfoByIdLiveData(workRequest.id)
                workInfoLiveData.observeForever(object : Observer<WorkInfo> {
                    override fun onChanged(workInfo: WorkInfo) {
                    // isFinished covers succeeded, failed and cancelled.
                    if (workInfo.state.isFinished) {
                        val map = uploadInProgressMap[input.id]
                        if (map?.containsKey(workRequest.id) == true) {
                            uploadInProgressMap[input.id]?.remove(workRequest.id)
                        }
                        // Detaching after the terminal state keeps the observer from staying
                        // registered forever.
                        workInfoLiveData.removeObserver(this)
                    }
                    // Republished on every state change, not only when work finishes.
                    uploadInProgress.value = uploadInProgressMap
                    }
                })
            }
        }
    }

    private val workManager by inject<WorkManager>()

    /**
     * Outer key is Input.id, inner key is the work request id, and the value is the image path.
     */
    val uploadInProgress = MutableLiveData<MutableMap<Long, MutableMap<UUID, String>>>()
    data class Input(val id: Long, val images: List<Image>, val target: PhotoUploadApi.Target, val workManager: WorkManager)
    /**
     * Has no subclasses here, and resultHandler never calls onResult.
     */
    sealed class Output
}
