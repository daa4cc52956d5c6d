/*
 * Loads a forum item's comments on a background executor and exposes them as LiveData, with
 * loading, refreshing and error flags. getItems starts the first fetch lazily when there is no
 * list and no load is running. updateItems and clearItems replace the list without a request.
 * Every result is posted from the background thread, so observers receive it on the main thread.
 */
package com.mitanix.feature_forum.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.component_forum.data.api.ForumCommentApi
import com.mitanix.component_forum.domain.entity.ForumComment
import com.mitanix.component_forum.domain.entity.ForumItemType
import forum.mapper.ForumCommentMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.Executors

/**
 * Comments of one forum item, newest first (GET {forumType}/{id}/comments), held in memory.
 */
class ForumCommentRepository(private val itemId: Long, private val itemType: ForumItemType) : KoinComponent {
    private val api: ForumCommentApi by inject()

    private val items = MutableLiveData<List<ForumComment>>()
    private val loading = MutableLiveData(false)
    private val refreshing = MutableLiveData(false)
    private val error = MutableLiveData(false)

    fun getItems(): LiveData<List<ForumComment>> = items.also { if (it.value == null && loading.value != true) fetchEntities() }

    fun getLoading(): MutableLiveData<Boolean> = loading

    fun getRefreshing(): MutableLiveData<Boolean> = refreshing

    fun getError(): MutableLiveData<Boolean> = error

    fun updateItems(list: List<ForumComment>) = items.postValue(list)

    fun clearItems() = items.postValue(emptyList())

    /** Reloads the first page in the background; an empty list first shows as loading, else as refreshing. */
    fun fetchEntities() {
        val state = if (items.value.isNullOrEmpty()) loading else refreshing
        state.postValue(true)
        executor.execute {
            var comments: List<ForumComment>? = null
            // comments is set only inside this block; if the block does not run, the old list
            // stays and error becomes true.
            api.getForumCommentList(itemType.apiCode, itemId, limit = PAGE_SIZE).executeForBody { response ->
                comments = response.comments.mapNotNull { ForumCommentMapper.convert(it) }
            }
            comments?.let { items.postValue(it) }
            error.postValue(comments == null)
            state.postValue(false)
        }
    }

    private companion object {
        const val PAGE_SIZE = 50
        /**
         * Lives in the companion and is shared by every repository instance, so their fetches run
         * one at a time in order.
         */
        val executor = Executors.newSingleThreadExecutor()
    }
}
