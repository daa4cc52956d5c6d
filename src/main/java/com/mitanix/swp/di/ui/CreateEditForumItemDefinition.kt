/*
 * Koin definition for the forum item create/edit view model.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.feature_forum.ui.viewmodel.CreateEditForumItemViewModel
import org.koin.core.definition.Definition

/**
 * The first injection parameter must be a Bundle, and it is passed straight to the constructor.
 */
internal val CreateEditForumItemDefinition: Definition<CreateEditForumItemViewModel> = { (param1: Bundle) ->
    CreateEditForumItemViewModel(
        param1,
    )
}
