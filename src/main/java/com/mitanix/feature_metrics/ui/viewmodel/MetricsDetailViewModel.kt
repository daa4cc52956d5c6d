package com.mitanix.feature_metrics.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import appcontext.AppContextHolder
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_metrics.data.repository.MetricsDetailRepository
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import resources.Strings

class MetricsDetailViewModel(
    override val arguments: Bundle?,
) : BaseSwpFragmentViewModel() {
    /**
     * A null bundle gives 0, and getLong also returns 0 when the key is missing.
     */
    private var metricsId = arguments?.getLong("metricsId") ?: 0L

    /**
     * Must stay below metricsId, because the lazy inject is first read during construction by
     * metricsDetail.
     */
    private val repository: MetricsDetailRepository by inject { parametersOf(metricsId) }

    val metricsDetail = repository.entity

    val descriptionSpanned: LiveData<Spanned> =
        Transformations.map(repository.entity) { item ->
            item.description?.let {
                markdown.toMarkdown(it)
            }
        }

    /**
     * A null or blank url gives false.
     */
    val webAvailable: LiveData<Boolean> =
        Transformations.map(metricsDetail) { item ->
            item.url?.isNotBlank() ?: false
        }

    val openWebLabel: LiveData<String> =
        Transformations.map(metricsDetail) { item ->
            AppContextHolder.appContext().getString(Strings.openWebFormat, item.name)
        }

    val googlePlayAvailable: LiveData<Boolean> =
        Transformations.map(metricsDetail) { item ->
            item.googlePlayUrl?.isNotBlank() ?: false
        }

    override fun trackingScreenName(): String = "ContentMetrics"

    init {
        observeLoading(repository.fetching)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // This runs on every resume, but only an expired entity is fetched again.
        repository.refreshIfExpired()
    }

    fun logAction(action: String) {
        // This is sent as "0" when no id was passed.
        trackAction(
            contentId = metricsId.toString(),
            action = action,
            contentType = "metrics",
        )
    }
}
