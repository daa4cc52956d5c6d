/*
 * Shows one place on a detail screen by finding the id from the arguments Bundle in the shared
 * PlacesRepository list. Every display field is mapped from that single LiveData, so all of them
 * update when the list changes.
 */
package com.mitanix.feature_about.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_about.data.repository.PlacesRepository
import com.mitanix.component_about.domain.entity.Place
import forum.callback.ForumActionListener
import org.koin.core.component.inject

class RetailerDetailViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {
    override val eventGroup = "ContentEvents"
    /**
     * Without a Bundle or a placeId key the id is 0L, so placeDetail stays null unless some place
     * has id 0.
     */
    private var placeId = arguments?.getLong("placeId") ?: 0L

    private val placeTracker: ForumActionListener by inject()
    private val placesRepository: PlacesRepository by inject()

    private val isLoading = placesRepository.fetchingData
    /**
     * Emits null until the loaded list contains the id, so every mapping below must accept a null
     * place.
     */
    val placeDetail: LiveData<Place?> = placesRepository.listData.map { list -> list.firstOrNull { it.id == placeId } }
    val placeCategories: LiveData<String> = placeDetail.map { it?.categories?.joinToString { it.name } ?: "" }
    val placeDescription: LiveData<Spanned?> = placeDetail.map { it?.content?.let { markdown.toMarkdown(it) } }
    /**
     * Null or blank contact fields count as unavailable, and a null place makes all four flags
     * false.
     */
    val phoneAvailable: LiveData<Boolean> = placeDetail.map { !it?.phone.isNullOrBlank() }
    val urlAvailable: LiveData<Boolean> = placeDetail.map { !it?.url.isNullOrBlank() }
    val emailAvailable: LiveData<Boolean> = placeDetail.map { !it?.email.isNullOrBlank() }
    val facebookAvailable: LiveData<Boolean> = placeDetail.map { !it?.facebook.isNullOrBlank() }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        trackAction("DetailView")
    }

    fun trackAction(action: String) = track(contentId = placeId.toString(), action = action, contentType = "places")
}
