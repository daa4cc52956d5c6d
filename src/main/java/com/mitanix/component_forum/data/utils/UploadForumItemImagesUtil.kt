/*
 * Uploads a forum item's images as one chain of WorkManager requests, one request per image with a
 * path or uri, and keeps a shared LiveData map from item id to its images while uploads are
 * pending. The upload call builds the requests, records the images, observes the first request's
 * WorkInfo, and only then enqueues the chain. The entry is removed once that first request reaches
 * a finished state. The two lookups at the end read the same map.
 */
package com.mitanix.component_forum.data.utils

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.work.WorkContinuation
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.mitanix.base.device.extension.uiWork
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.data.worker.PhotoUploadWorker
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_forum.domain.entity.ForumItemType

object UploadForumItemImagesUtil {

    val imagesByItemId =
        MutableLiveData<Map</* Id of ForumItem, which has images */ Long, List<Image>>>()

    init {
        // Posted rather than set, so the value can still be null for a moment; every reader below
        // falls back to an empty map.
        imagesByItemId.postValue(mapOf())
    }

    @SuppressLint("EnqueueWork")
    fun upload(workManager: WorkManager, forumItemId: Long, forumItemType: ForumItemType, images: List<Image>) {
        val imageRequests = images
            .mapNotNull { it.path ?: it.uri } // a picked photo (PhotoPicker.addImageUri) has only its uri
            .map { imagePath ->
                val target = when (forumItemType) {
                    ForumItemType.MARKET -> PhotoUploadApi.Target.FORUM_MARKET
                    ForumItemType.POST -> PhotoUploadApi.Target.FORUM_POST
                    else -> run {
                        // Only reached for images with a path or uri, so an item with none of them
                        // never throws here.
                        throw Throwable("unsupported forum item type")
                    }
                }
                PhotoUploadWorker.buildUploadRequest(imagePath, forumItemId, target)
            }

        // chained worker
        var workContinuation: WorkContinuation? = null
        imageRequests.forEach {
            // The first request starts the chain and each later one runs after the one before it,
            // so images A, B and C upload in that order.
            workContinuation = workContinuation?.then(it) ?: workManager.beginWith(it)
        }

        // add to the list of items with pending uploads
        if (imageRequests.firstOrNull() != null) {
            uiWork {
                imagesByItemId.value =
                    mutableMapOf<Long, List<Image>>().apply {
                        putAll(imagesByItemId.value ?: mapOf())
                        // The full list is stored, including images skipped above for having
                        // neither path nor uri, and it replaces any earlier entry for this id.
                        this[forumItemId] = images
                    }
            }
        }

        uiWork {
            imageRequests.firstOrNull()?.let { imageRequest ->
                // observe the first request and remove the item once it has finished
                val workInfoLiveData = workManager.getWorkInfoByIdLiveData(imageRequest.id)
                // Declared before being assigned so the lambda can unregister itself once the
                // state is succeeded, failed or cancelled.
                lateinit var observer: Observer<WorkInfo>
                observer = Observer {
                    removeFinishedItem(forumItemId, it)
                    if (it.state.isFinished) workInfoLiveData.removeObserver(observer)
                }
                workInfoLiveData.observeForever(observer)
            }
        }

        // This is null when no image had a path or uri, and then nothing is enqueued.
        workContinuation?.enqueue()
    }

    private fun removeFinishedItem(forumItemId: Long, workInfo: WorkInfo) {
        val mutableMap = mutableMapOf<Long, List<Image>>().apply {
            putAll(imagesByItemId.value ?: mapOf())
        }
        if (workInfo.state.isFinished) {
            if (mutableMap.contains(forumItemId)) {
                mutableMap.remove(forumItemId)
            }
        }
        // A fresh copy is assigned on every WorkInfo update, even when nothing was removed, so
        // observers are notified each time.
        imagesByItemId.value = mutableMap
    }

    fun getImagesForItem(itemId: Long?): List<Image>? {
        // The lambda is invoked at once and gives null for a null id or for an id with no pending
        // upload.
        return {
            itemId?.let {
                imagesByItemId.value?.get(it)
            }
        }()
    }

    fun hasImages(itemId: Long): Boolean {
        return imagesByItemId.value?.contains(itemId) ?: false
    }
}
