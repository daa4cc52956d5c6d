package com.mitanix.swp.di.ui

import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import org.koin.core.definition.Definition

/**
 * Создается новый экземпляр класса [SignInViewModel] при каждом запросе, аналог factory
 * */
internal val SignInDefinition: Definition<SignInViewModel> = {
    SignInViewModel()
}
