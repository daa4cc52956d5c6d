/*
 * Exposes one metrics item, picked by the id in the fragment arguments, as LiveData derived from a
 * repository that Koin builds for that id. Each derived value is recomputed whenever the
 * repository's entity emits. On resume, refreshIfExpired asks the repository to refresh.
 */
package com.mitanix.feature_metrics.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_metrics.data.repository.MetricsDetailRepository
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import eu.dralania.swp.park125.R.string as Strings

class MetricsDetailViewModel(
    val arguments: Bundle?,
) : BaseSwpFragmentViewModel() {
    /**
     * With no bundle, or no such key, the id is 0.
     */
    private var metricsId = arguments?.getLong("metricsId") ?: 0L

    /**
     * Created on first access, which is the metricsDetail initializer below, so metricsId must be
     * declared above it.
     */
    private val repository: MetricsDetailRepository by inject { parametersOf(metricsId) }

    val metricsDetail = repository.entity

    val descriptionSpanned: LiveData<Spanned?> =
        repository.entity.map { item ->
            item?.description?.let {
                markdown.toMarkdown(it)
            }
        }

    /**
     * False while no item has loaded and when the url is null or blank; googlePlayAvailable
     * applies the same rule.
     */
    val webAvailable: LiveData<Boolean> =
        metricsDetail.map { item ->
            item?.url?.isNotBlank() ?: false
        }

    /**
     * With no item yet, the format gets a null name.
     */
    val openWebLabel: LiveData<String> =
        metricsDetail.map { item ->
            AppContextHolder.getContext().getString(Strings.openWebFormat, item?.name)
        }

    val googlePlayAvailable: LiveData<Boolean> =
        metricsDetail.map { item ->
            item?.googlePlayUrl?.isNotBlank() ?: false
        }

    override val screenName: String? = "ContentMetrics"

    init {
        observeLoading(repository.fetching)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        repository.refreshIfExpired()
    }

    fun logAction(action: String) {
        track(
            contentId = metricsId.toString(),
            action = action,
            contentType = "metrics",
        )
    }
}
