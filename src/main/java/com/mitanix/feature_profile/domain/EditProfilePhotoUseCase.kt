/*
 * Starts a background upload of a new profile photo for the current user through WorkManager and
 * exposes whether that upload is still pending as LiveData. The handler builds the upload request,
 * enqueues it, and then, inside uiWork, observes the job's WorkInfo until the job finishes.
 */
package com.mitanix.feature_profile.domain

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.mitanix.base.device.extension.uiWork
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.worker.PhotoUploadWorker
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import org.koin.core.component.inject

class EditProfilePhotoUseCase : BaseSwpSingleUseCase<EditProfilePhotoUseCase.Input, EditProfilePhotoUseCase.Result>() {
    override val eventName: String? = null
    private val userRepository: AppStateRepository by inject()

    private val workManager: WorkManager by inject()

    private val _uploading = MutableLiveData<Boolean>()

    /**
     * True while the upload job is ENQUEUED or RUNNING, and false in every other state, including
     * BLOCKED.
     */
    val uploading: MutableLiveData<Boolean>
        get() = _uploading
    /**
     * Throws when the app state has no user id; in that case no work is enqueued and result is
     * never invoked.
     */
    override val resultHandler: (Input, ((Result) -> Unit)?) -> Unit = { input, result ->
        val userId = userRepository.requireAppState().userId
        if (userId != null) {
            val request = PhotoUploadWorker.buildUploadRequest(input.photoUri, userId, PhotoUploadApi.Target.USER)
            workManager.enqueue(request)
            uiWork {
                val data = workManager.getWorkInfoByIdLiveData(request.id)
                // observeForever has no lifecycle owner, so the observer removes itself once the
                // job reaches a finished state (succeeded, failed or cancelled).
                data.observeForever(object : Observer<WorkInfo> {
                    override fun onChanged(it: WorkInfo) {
                        uploading.value = it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING
                        if (it.state.isFinished) data.removeObserver(this)
                    }
                })
            }
            // Success is reported right after enqueueing, before the upload has run or produced a
            // result.
            result?.invoke(Result.Success())
        } else
            throw Exception("Signed in user ID is required")

    }


    data class Input(
            val photoUri: String
    )

    sealed class Result {
        /**
         * Success carries no data, because its only parameter, of type Nothing?, can only ever be
         * null.
         */
        data class Success constructor(private val nothing: Nothing? = null) : Result()
    }
}
