package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_metrics.ui.viewmodel.MetricsDetailViewModel
import org.koin.core.definition.Definition

/**
 * Создается новый экземпляр класса [MetricsDetailViewModel] при каждом запросе, аналог factory
 * Передается param1 - Bundle
 */
internal val MetricsDetailDefinition: Definition<MetricsDetailViewModel> = { (param1: Bundle) ->
    MetricsDetailViewModel(
        param1,
    )
}
