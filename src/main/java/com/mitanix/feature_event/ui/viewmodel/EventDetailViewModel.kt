/*
 * Backs an event detail screen by resolving one event id, loading that event through a repository
 * keyed by the id, and exposing the event plus LiveData flags derived from it. The loading
 * indicator follows the repository's empty-while-fetching signal, and onCreate refreshes stale
 * data and tracks a detail view.
 */
package com.mitanix.feature_event.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import deeplink.DeepLinkUtils
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventSourceType
import com.mitanix.feature_event.data.EventDetailRepository
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * eventItemId ends up 0 when neither the arguments nor the deep link extras hold a positive id,
 * since Bundle.getLong returns 0 for a missing key.
 */
class EventDetailViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    // Taken from the arguments, falling back to the deep link extras
    val eventItemId: Long = arguments?.getLong("eventItemId")?.takeIf { it > 0 }
        ?: arguments?.let { DeepLinkUtils.getDeepLinkExtras(it) }?.getLong("eventItemId")?.takeIf { it > 0 }
        ?: 0

    /**
     * Resolved with eventItemId as its parameter, and first read by the event property during
     * construction, so eventItemId must be declared above it.
     */
    private val repository: EventDetailRepository by inject { parametersOf(eventItemId) }

    override val screenName: String
        get() = "ContentEvents"

    /**
     * This is the repository's own LiveData instance, so writes through event change the
     * repository's holder as well.
     */
    val event: MutableLiveData<Event?> = repository.entity
    val markdownDescription: LiveData<Spanned?> = repository.entity.map { it.toMarkdown() }
    val hasPhone: LiveData<Boolean> = event.map { it.hasPhone() }
    val hasText: LiveData<Boolean> = event.map { it.hasNonFacebookWithUrl() }
    val hasFacebook: LiveData<Boolean> = event.map { it.hasFacebookWithUrl() }
    val hasGPS: LiveData<Boolean> = event.map { it.hasGpsOf() }
    val images: LiveData<List<Image>?> = event.map { it.imagesOf() }

    init {
        observeLoading(repository.emptyWhileFetching)
    }

    fun trackAction(action: String) {
        track(contentId = eventItemId.toString(), action = action, contentType = "event")
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        repository.refreshIfExpired()

        track(contentId = eventItemId.toString(), action = "DetailView", contentType = "event")
    }

    private fun Event?.hasPhone() = this?.phone?.let { it.isNotBlank() } ?: false
    private fun Event?.toMarkdown() = this?.description?.let { markdown.toMarkdown(it) }
    /**
     * A url counts only when it is not blank; a null source fails the Facebook check, so any
     * non-blank url that is not from Facebook sets hasText instead.
     */
    private fun Event?.hasFacebookWithUrl() = (this?.url?.let { it.isNotBlank() } ?: false) and EventSourceType.FACEBOOK.equals(this?.source)
    private fun Event?.hasNonFacebookWithUrl() = (this?.url?.let { it.isNotBlank() } ?: false) and !EventSourceType.FACEBOOK.equals(this?.source)
    private fun Event?.hasGpsOf() = this?.gps != null
    private fun Event?.imagesOf() = this?.images
}
