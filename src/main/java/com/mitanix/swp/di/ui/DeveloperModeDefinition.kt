package com.mitanix.swp.di.ui

import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel
import org.koin.core.definition.Definition

/**
 * [DeveloperModeDefinition] Для экрана с настройками разработчика
 */
internal val DeveloperModeDefinition: Definition<DeveloperModeViewModel> = {
    DeveloperModeViewModel()
}
