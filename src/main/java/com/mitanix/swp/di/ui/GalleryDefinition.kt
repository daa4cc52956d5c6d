/*
 * Koin definition for the gallery view model.
 */
package com.mitanix.swp.di.ui

import android.os.Bundle
import com.mitanix.component_gallery.ui.viewmodel.GalleryViewModel
import org.koin.core.definition.Definition

/**
 * Expects a Bundle as the first injection parameter.
 */
internal val GalleryDefinition: Definition<GalleryViewModel> = { (param1: Bundle) ->
    GalleryViewModel(
        param1,
    )
}
