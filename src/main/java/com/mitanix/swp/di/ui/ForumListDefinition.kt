/*
 * Koin definition for the forum list view model.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_forum.ui.viewmodel.ForumListViewModel
import org.koin.core.definition.Definition

/**
 * Callers must pass a Bundle as the first injection parameter.
 */
internal val ForumListDefinition: Definition<ForumListViewModel> = { (param1: Bundle) ->
    ForumListViewModel(
        param1,
    )
}
