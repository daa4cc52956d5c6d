package com.mitanix.feature_about.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_about.data.repository.PlacesRepository
import com.mitanix.component_about.domain.entity.Place
import forum.callback.ForumActionListener
import org.koin.core.component.inject

class RetailerDetailViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {
    override val eventGroup = "ContentEvents"
    /**
     * A missing Bundle falls back to 0L, as does an absent "placeId" key through Bundle.getLong.
     */
    private var placeId = arguments?.getLong("placeId") ?: 0L

    private val placeTracker: ForumActionListener by inject()
    private val placesRepository: PlacesRepository by inject()

    private val isLoading: MutableLiveData<Boolean> = placesRepository.fetching2
    /**
     * Emits null when the repository list holds no place with placeId; the list is searched again
     * on every update.
     */
    val placeDetail: LiveData<Place> = Transformations.map(placesRepository.listData) { list -> list.firstOrNull { it.id == placeId } }
    val placeCategories: LiveData<String> = Transformations.map(placeDetail) { it.categories.joinToString { it.name } }
    /**
     * Null content yields a null description rather than empty markdown.
     */
    val placeDescription: LiveData<Spanned> = Transformations.map(placeDetail) { it.content?.let { markdown.toMarkdown(it) } }
    /**
     * Null and whitespace-only values both count as unavailable, so blank contact fields report
     * false.
     */
    val phoneAvailable: LiveData<Boolean> = Transformations.map(placeDetail) { !it.phone.isNullOrBlank() }
    val urlAvailable: LiveData<Boolean> = Transformations.map(placeDetail) { !it.url.isNullOrBlank() }
    val emailAvailable: LiveData<Boolean> = Transformations.map(placeDetail) { !it.email.isNullOrBlank() }
    val facebookAvailable: LiveData<Boolean> = Transformations.map(placeDetail) { !it.facebook.isNullOrBlank() }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        trackAction("DetailView")
    }

    fun trackAction(action: String) = track(contentId = placeId.toString(), action = action, contentType = "places")
}
