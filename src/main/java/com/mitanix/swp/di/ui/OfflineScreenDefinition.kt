package com.mitanix.swp.di.ui

import com.mitanix.baseapp.ui.viewmodel.OfflineScreenViewModel
import org.koin.core.definition.Definition

/**
 * Создается новый экземпляр класса при каждом запросе
 * */
internal val OfflineScreenDefinition: Definition<OfflineScreenViewModel> = {
    OfflineScreenViewModel()
}
