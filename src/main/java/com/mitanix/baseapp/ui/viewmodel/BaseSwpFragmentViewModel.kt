package com.mitanix.baseapp.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.domain.analytics.ActionResultType
import org.koin.core.component.inject
import tracking.AnalyticsTracker

/**
 * Base of every SWP screen view model: messages to the snackbar, loading from use cases and
 * repositories, and analytics events named after the screen.
 */
open class BaseSwpFragmentViewModel : BaseFragmentViewModel() {

    open val screenName: String? = null
    open val eventCategory: String? = null
    open val eventGroup: String? = null
    open val eventName: String? = null
    open val title: String? = null

    /** A string resource the screen shows once (e.g. as a snackbar); null when shown. */
    val messageResId = MutableLiveData<Int?>()
    val overrideStatusBar = MutableLiveData<Boolean>()
    val stateChanged = MutableLiveData<Unit>()
    val isBlockingLoading = MutableLiveData(false)
    /** Whether the screen's main button can be pressed. */
    val buttonEnabled = MutableLiveData<Boolean>()
    /** Whether the screen has content of its own (set by screens that track it). */
    val hasContent = MutableLiveData<Boolean>()

    private val analytics: FirebaseAnalytics by inject()

    private val sourceRemovals = mutableListOf<() -> Unit>()

    /** Markdown texts of the backend as Spanned (`markdown.toMarkdown(text)`). */
    val markdown = MarkdownRenderer

    fun showMessage(messageResId: Int) = postMessageRes(messageResId)

    fun showError(messageResId: Int) = postMessageRes(messageResId)

    fun showErrorRes(messageResId: Int) = postMessageRes(messageResId)

    fun showErrorMessage(message: String) = postMessage(message)

    /** Loading is true while any of the sources is true. */
    @Suppress("UNCHECKED_CAST")
    fun observeLoading(vararg sources: LiveData<Boolean>) =
        observeProgress(*sources.map { it as LiveData<Boolean?> }.toTypedArray())

    /** Keeps a source active for as long as the view model lives, so its value is fetched. */
    fun <T> observeSource(source: LiveData<T>) {
        val observer = Observer<T> { }
        source.observeForever(observer)
        sourceRemovals += { source.removeObserver(observer) }
    }

    override fun onCleared() {
        sourceRemovals.forEach { it() }
        sourceRemovals.clear()
        super.onCleared()
    }

    /** The address the screen's content comes from, when it has one. */
    open fun getUrl(): String? = null

    /** Reports the result of the screen's action under the screen's event name. */
    fun sendAnalytics(result: ActionResultType) = trackEvent(result = result)

    fun notifyStateChanged() = stateChanged.postValue(Unit)

    fun trackEvent(
        action: String? = null,
        label: String? = null,
        contentId: String? = null,
        contentType: String? = null,
        itemId: String? = null,
        itemType: String? = null,
        result: ActionResultType? = null,
        data: Map<String, String>? = null
    ) {
        val bundle = Bundle()
        action?.let { bundle.putString("action", it) }
        label?.let { bundle.putString("label", it) }
        contentId?.let { bundle.putString("content_id", it) }
        contentType?.let { bundle.putString("content_type", it) }
        itemId?.let { bundle.putString("item_id", it) }
        itemType?.let { bundle.putString("item_type", it) }
        result?.let { bundle.putString("actionResult", if (it == ActionResultType.SUCCESS) "success" else "error") }
        data?.forEach { (key, value) -> bundle.putString(key, value) }
        screenName?.let { bundle.putString("screen_name", it) }
        (eventCategory ?: eventGroup ?: eventName ?: screenName)?.let {
            AnalyticsTracker.logEvent(analytics, it, bundle)
        }
    }

    fun track(
        contentId: String? = null,
        action: String? = null,
        contentType: String? = null,
        itemType: String? = null,
        itemId: String? = null,
        trackingAction: String? = null
    ) = trackEvent(action = action ?: trackingAction, contentId = contentId, contentType = contentType,
        itemId = itemId, itemType = itemType)
}
