/*
 * Drives the screen for creating a forum item or editing an existing one, keeping title,
 * description and attached images in LiveData that the view binds to. Launch arguments decide the
 * mode: with both an item id and a type, onCreate builds a ForumDetailRepository whose item data
 * pre-fills the fields, and onResume refreshes it. The create and edit handlers send the current
 * field values to their use case and turn each result into an error event, a message or a reload
 * of the forum list. Typing into a field clears that field's error event.
 */
package com.mitanix.feature_forum.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.forum.callback.ForumActions
import app.photo.picker.PhotoPicker
import com.mitanix.base.device.extension.safeLet
import com.mitanix.base.data.repository.SingleEventLiveData
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_forum.domain.entity.ForumItem
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.feature_forum.R
import com.mitanix.feature_forum.data.repository.ForumDetailRepository
import com.mitanix.feature_forum.domain.usecase.CreateForumItemUseCase
import com.mitanix.feature_forum.domain.usecase.EditForumItemUseCase
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class CreateEditForumItemViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel(),
    PhotoPicker {

    /**
     * Stays null in create mode; onCreate assigns it only when both launch arguments are present.
     */
    private var forumDetailRepository: ForumDetailRepository? = null

    /**
     * When arguments exist but lack "forumItemId", getLong returns 0, so the id is null only when
     * arguments itself is null. An unknown type name gives a null type.
     */
    private val forumItemArgumentsLazy = lazy {
        arguments?.getLong("forumItemId") to
                arguments?.getString("forumItemType")?.let { name -> ForumItemType.values().firstOrNull { it.name == name } }

    }

    val forumItemArguments: Pair<Long?, ForumItemType?> get() = forumItemArgumentsLazy.value

    private val contentEventsName = "ContentEvents"

    val titleText = MutableLiveData<String?>(null)
    val descriptionText = MutableLiveData<String?>(null)

    /**
     * Koin resolves these dependencies lazily, on first use through the getters below.
     */
    private val forumItemUseCaseLazy: Lazy<ForumActions> = inject()

    private val createUseCaseLazy: Lazy<CreateForumItemUseCase> = inject()

    private val editUseCaseLazy: Lazy<EditForumItemUseCase> = inject()

    private val forumItemUseCase get() = forumItemUseCaseLazy.value

    private val createUseCase get() = createUseCaseLazy.value

    private val editUseCase get() = editUseCaseLazy.value

    /**
     * Hold string resource ids: resultEvent carries the title error and messageEvent the
     * description error, and null means no error is shown.
     */
    val resultEvent = MutableLiveData<Int?>()
    val messageEvent = MutableLiveData<Int?>()


    //// picker
    override var currentImage: Image? = null

    /**
     * Starts empty; onForumDetailChanged pre-fills it only while it is still empty.
     */
    override val images = MutableLiveData<List<Image>>(ArrayList())

    // true while at least one image is attached
    override val hasImages: LiveData<Boolean> = images.map { it.isNotEmpty() }

    override val photoSelected: SingleEventLiveData<Boolean> = SingleEventLiveData()

    override val eventCategory: String? get() = contentEventsName

    /**
     * Both events are cleared synchronously before the launch so a stale error does not stay
     * visible. Null fields are sent as empty strings, and an exception without a message is shown
     * as "error".
     */
    fun onClickCreate(type: ForumItemType) {
        resultEvent.value = null
        messageEvent.value = null
        createUseCase.launch(
            param = CreateForumItemUseCase.Input(
                type = type,
                title = titleText.value ?: "",
                description = descriptionText.value ?: "",
                images = images.value
            ),
            onResult = {
                when (it) {
                    is CreateForumItemUseCase.Result.EmptyTitle -> resultEvent.postValue(R.string.title_empty_error)
                    is CreateForumItemUseCase.Result.EmptyDescription -> messageEvent.postValue(R.string.description_empty_error)
                    is CreateForumItemUseCase.Result.Success -> forumItemUseCase.loadMore()
                    is CreateForumItemUseCase.Result.ConnectionFailed -> postMessageRes(R.string.invalid_connection)
                    is CreateForumItemUseCase.Result.Error -> postMessage(it.exception.message ?: "error")
                }
            }
        )
    }

    /**
     * Requires both launch arguments: with a null id or an unknown type name, the !! operators
     * throw NullPointerException before anything is launched. Results are mapped exactly as in
     * onClickCreate.
     */
    fun onClickEdit() {
        resultEvent.value = null
        messageEvent.value = null
        editUseCase.launch(
            param = EditForumItemUseCase.Input(
                itemId = forumItemArguments.first!!,
                type = forumItemArguments.second!!,
                title = titleText.value ?: "",
                description = descriptionText.value ?: "",
                images = images.value
            ),
            onResult = {
                when (it) {
                    is EditForumItemUseCase.Result.EmptyTitle -> resultEvent.postValue(R.string.title_empty_error)
                    is EditForumItemUseCase.Result.EmptyDescription -> messageEvent.postValue(R.string.description_empty_error)
                    is EditForumItemUseCase.Result.Success -> forumItemUseCase.loadMore()
                    is EditForumItemUseCase.Result.ConnectionFailed -> postMessageRes(R.string.invalid_connection)
                    is EditForumItemUseCase.Result.Error -> postMessage(it.exception.message ?: "error")
                }
            }
        )
    }

    /**
     * The parameters match a text-change callback, but only the text is used. Editing the
     * description clears only the description error.
     */
    fun onDescriptionChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        descriptionText.postValue(text.toString())
        messageEvent.postValue(null)
        overrideStatusBar.postValue(true)
    }

    /**
     * Editing the title clears only the title error event.
     */
    fun onTitleChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        titleText.postValue(text.toString())
        resultEvent.postValue(null)
        overrideStatusBar.postValue(true)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Progress reflects the loading state of both use cases.
        observeProgress(createUseCase.loading, editUseCase.loading)
        // the detail repository only exists when both the item id and type were passed
        forumDetailRepository = safeLet(forumItemArguments.first, forumItemArguments.second) { forumItemId, forumItemType ->
            get<ForumDetailRepository> { parametersOf(forumItemType, forumItemId) }
        }.also {
            // The observation is bound to the owner's lifecycle, and null item data is ignored.
            it?.itemData?.observe(owner) { item -> item?.let { onForumDetailChanged(it) } }
        }
    }

    /**
     * Title and description are overwritten on every detail update, but images are copied only
     * into an empty list, so images already in the list are not replaced. If the item has no image
     * list, the method returns without touching images; entries whose image is null are dropped.
     */
    private fun onForumDetailChanged(item: ForumItem) {
        titleText.postValue(item.title)
        descriptionText.postValue(item.text)
        if (images.value?.isEmpty() == true) {
            val imageList = item.images?.mapNotNull { it.image }
            images.value = images.value.orEmpty() + (imageList ?: return)
            images.postValue(images.value)
        }
    }

    override fun setImage(image: Image?) {
        currentImage = image
    }

    override fun onClickDeletePhoto(image: Image?) = removeImage(image)

    /**
     * Re-posts the unchanged list so that observers are notified again.
     */
    override fun refreshImages() = images.postValue(images.value)

    /**
     * Only the edit mode has a repository to refresh.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        forumDetailRepository?.refreshIfExpired()
    }

}
