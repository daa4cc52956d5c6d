/*
 * Holds one canteen's detail state. The canteen and the menus to display are read from the Bundle
 * at construction, uploads in progress are exposed as photo URLs per menu id, and one selected
 * item id toggles on repeated selection. addPhoto puts the new image into the displayed menus at
 * once and then starts its upload.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import app.dashboard.actions.DashboardActions
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.work.WorkManager
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.usecase.UploadImageUseCase
import com.mitanix.component_canteen.domain.entity.Canteen
import com.mitanix.component_canteen.domain.entity.LunchMenu
import java.util.UUID
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CanteenItemViewModel(
    arguments: Bundle,
) : KoinComponent {
    private val uploadImageUseCase: UploadImageUseCase by inject()

    private val workManager: WorkManager by inject()

    private val canteenUseCase: DashboardActions by inject()

    val lunchMenusLiveData: MutableLiveData<List<LunchMenu>> = MutableLiveData()

    val canteenLiveData: MutableLiveData<Canteen>

    /**
     * Regroups the upload-in-progress map by menu id, for the screen to read.
     */
    val photosLiveData: LiveData<Map<Long, List<String>>> =
        uploadImageUseCase.uploadInProgress.map {
            it.toPhotoUrisMap()
        }

    /**
     * Long.MIN_VALUE marks that no item is selected.
     */
    var selectedItemId: Long = DEFAULT_ITEM_ID
        private set

    /**
     * Drops the UUID keys and keeps each menu's URI strings, in the inner map's iteration order.
     */
    private fun Map<Long, Map<UUID, String>>.toPhotoUrisMap(): MutableMap<Long, List<String>> {
        val mapping = mutableMapOf<Long, List<String>>()
        forEach {
            mapping[it.key] = it.value.map { data -> data.value }
        }
        return mapping
    }

    init {
        val tempCanteenLiveData = MutableLiveData<Canteen>()

        // If the key is missing or holds another type, neither LiveData ever gets a value.
        val canteen = (arguments.getSerializable("canteenItem") as? Canteen)
        canteen?.let { item ->
            lunchMenusLiveData.postValue(
                if (!item.todayLunchMenus.isNullOrEmpty()) {
                    item.todayLunchMenus
                } else if (!item.permanentMenus.isNullOrEmpty()) {
                    item.permanentMenus
                } else {
                    emptyList()
                },
            )
            // postValue sets the value later on the main thread, so value can still be null right
            // after construction.
            tempCanteenLiveData.postValue(item)
        }

        canteenLiveData = tempCanteenLiveData
    }

    fun addPhoto(
        lunchMenu: LunchMenu,
        photoUri: String,
    ) {
        val menus: MutableList<LunchMenu> = mutableListOf()
        val newImage: Image = Image(url = photoUri, path = photoUri) // shown by its url, uploaded by its path (UploadImageUseCase)

        // If no menus have been set yet, an empty list is posted.
        lunchMenusLiveData.value?.let {
            menus.addAll(it)
            // The new image goes first, ahead of the menu's existing images.
            val images = mutableListOf(newImage)
            images.addAll((lunchMenu.images ?: emptyList()).toList())
            // indexOf matches by equals, and the LunchMenu found is the same object held by the
            // previous list.
            menus[menus.indexOf(lunchMenu)].images = images
        }

        lunchMenusLiveData.postValue(menus)

        // The upload is keyed by the menu id, and its result callback does nothing.
        uploadImageUseCase.launch(
            UploadImageUseCase.Input(
                lunchMenu.id,
                listOf(newImage),
                PhotoUploadApi.Target.CANTEEN_LUNCH_MENU,
                workManager,
            ),
        ) {}
    }

    fun refreshMenu() {
        canteenLiveData.value?.let {
            // Does nothing until the canteen value has been delivered.
            canteenUseCase.actionFromDashboardToCanteenDetail(it.id)
        }
    }

    /**
     * Toggles the selection: with 5 selected, selecting 5 returns MIN_VALUE and selecting 7
     * returns 7. The > 0 guard means ids of zero or below are never cleared this way.
     */
    fun selectItem(selectedItemId: Long): Long {
        val itemIdResult =
            if (this.selectedItemId > 0 && this.selectedItemId == selectedItemId) {
                DEFAULT_ITEM_ID
            } else {
                selectedItemId
            }
        this.selectedItemId = itemIdResult
        return itemIdResult
    }

    companion object {
        private const val DEFAULT_ITEM_ID = Long.MIN_VALUE
    }
}
