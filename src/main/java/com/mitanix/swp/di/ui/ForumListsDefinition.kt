/*
 * Koin definition for the forum lists view model, built from a Bundle.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_forum.ui.viewmodel.ForumListsViewModel
import org.koin.core.definition.Definition

/**
 * The Bundle is taken from the first parameter supplied at injection.
 */
internal val ForumListsDefinition: Definition<ForumListsViewModel> = { (param1: Bundle) ->
    ForumListsViewModel(
        param1,
    )
}
