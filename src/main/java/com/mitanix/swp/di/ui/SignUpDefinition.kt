package com.mitanix.swp.di.ui

import com.mitanix.feature_auth.ui.viewmodel.SignUpViewModel
import org.koin.core.definition.Definition

/**
 * Создается новый экземпляр класса [SignUpViewModel] при каждом запросе, аналог factory
 * */
internal val SignUpDefinition: Definition<SignUpViewModel> = {
    SignUpViewModel()
}
