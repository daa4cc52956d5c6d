package com.mitanix.swp.di.data

import com.mitanix.component_about.data.repository.GalleryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GalleryRepositoryDefinition :
    (Scope, ParametersHolder) -> GalleryRepository {

    /**
     * Ignores scope and parameters and returns a freshly constructed instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): GalleryRepository =
        GalleryRepository()
}
