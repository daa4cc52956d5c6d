/*
 * Koin definition for the forum detail view model.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_forum.ui.viewmodel.ForumDetailViewModel
import org.koin.core.definition.Definition

/**
 * Reads the Bundle from the first injection parameter.
 */
internal val ForumDetailDefinition: Definition<ForumDetailViewModel> = { (param1: Bundle) ->
    ForumDetailViewModel(
        param1,
    )
}
