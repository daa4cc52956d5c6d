/*
 * Backs the canteen detail screen for one canteen item. Its id comes from the fragment arguments
 * and is handed to the injected repository. Every exposed value is derived from the repository's
 * `itemData` stream, and mapping the canteen detail also fills the lunch menu list as a side
 * effect. Adding a photo updates that list right away and then starts an upload of the new image
 * only. Item selection is kept as a single id that toggles on and off.
 */
package com.mitanix.feature_canteen.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.work.WorkManager
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.usecase.UploadImageUseCase
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_canteen.domain.entity.Canteen
import com.mitanix.component_canteen.domain.entity.LunchMenu
import com.mitanix.feature_canteen.data.CanteenRepository
import deeplink.DeepLinkUtils
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class CanteenDetailViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {
    override val eventCategory: String? = null

    // Falls back to the nested arguments when the arguments carry no valid item id.
    private val canteenItemId: Long =
        arguments?.getLong("canteenItemId")?.takeIf { it > 0 }
            ?: arguments?.let { DeepLinkUtils.extractArguments(it) }?.getLong("canteenItemId")?.takeIf { it > 0 }
            ?: 0
    private val uploadImageUseCase: UploadImageUseCase by inject()
    /**
     * The repository is built for this one item id, so each view model instance serves exactly one
     * canteen.
     */
    private val canteenRepository: CanteenRepository by inject { parametersOf(canteenItemId) }
    private val workManager: WorkManager by inject()

    /**
     * Flattens each entry's inner map to a list of its values, dropping the inner keys.
     */
    val uploadedPhotos: LiveData<Map<Long, List<String>>> =
        uploadImageUseCase.uploadInProgress.map { map ->
            map.mapValues { (_, photoMap) -> photoMap.values.toList() }
        }

    val canteenDetail: LiveData<Canteen?>
    val lunchMenus = MutableLiveData<List<LunchMenu>>()

    val markdownDescription: LiveData<Spanned?>


    /**
     * The selection ID is used to measure if a touched item is already selected. If the current
     * selection ID equals the newly touched item ID, the item is considerer as to be unselected.
     * Default value is [Long.MIN_VALUE].
     */
    var selectedItemId: Long = Long.MIN_VALUE
        private set

    val hasNote: LiveData<Boolean>
    val hasNotes: LiveData<Boolean>
    val hasDescription: LiveData<Boolean>

    init {
        canteenDetail = canteenRepository.itemData.map { canteen ->
            lunchMenus.postValue(canteen?.todayLunchMenus?.takeIf { it.isNotEmpty() } ?: canteen?.permanentMenus?.takeIf { it.isNotEmpty() } ?: emptyList())
            canteen
        }
        markdownDescription = canteenRepository.itemData.map { canteen ->
            canteen?.annotation?.let { markdown.toMarkdown(it) }
        }
        // Each of these three flags is true only for a non-blank value: `hasNote` checks the
        // phone, `hasDescription` the email and `hasNotes` the url.
        hasNote = canteenDetail.map { canteen -> canteen?.phone?.isNotBlank() == true }
        hasDescription = canteenDetail.map { canteen -> canteen?.email?.isNotBlank() == true }
        hasNotes = canteenDetail.map { canteen -> canteen?.url?.isNotBlank() == true }

        observeLoading(canteenRepository.fetching)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Lets the repository decide whether its cached data is stale, so a refresh is not forced
        // on every create.
        canteenRepository.refreshIfExpired()
    }

    fun onPhotoAdded(lunchMenu: LunchMenu, photoUri: String) {
        val list = mutableListOf<LunchMenu>()

        val image = Image(uri = photoUri, path = photoUri) // UploadImageUseCase uploads by path

        // When no menus have been posted yet, nothing is copied and an empty list is posted.
        lunchMenus.value?.let {
            list.addAll(it)
            // Puts the new image first, ahead of the menu's existing images.
            val images = mutableListOf(image).apply {
                addAll(lunchMenu.images ?: emptyList())
            }
            list[list.indexOf(lunchMenu)].images = images
        }

        lunchMenus.postValue(list)

        // Uploads only the new image, keyed by the menu id, through the work manager.
        uploadImageUseCase.launch(
            UploadImageUseCase.Input(
                id = lunchMenu.id,
                images = listOf(image),
                target = PhotoUploadApi.Target.CANTEEN_LUNCH_MENU,
                workManager = workManager
            )
        ) {}

    }

    fun toggleSelectedItem(itemId: Long): Long {
        // For example, with 5 selected, toggling 5 resets to `Long.MIN_VALUE` and toggling 7
        // selects 7. A non-positive id is never toggled off.
        selectedItemId = if (selectedItemId > 0 && selectedItemId == itemId) {
            Long.MIN_VALUE
        } else {
            itemId
        }

        return selectedItemId
    }
}
