package com.mitanix.swp.di.ui

import com.mitanix.feature_auth.ui.viewmodel.ForbiddenEmailViewModel
import org.koin.core.definition.Definition

/**
 * Создается новый экземпляр класса [ForbiddenEmailViewModel] при каждом запросе, аналог factory
 * */
internal val ForbiddenEmailDefinition: Definition<ForbiddenEmailViewModel> = {
    ForbiddenEmailViewModel()
}
