/*
 * Loads the signed-in user's access-system photo through AccessApi and maps the response's data
 * field to an AcsUserPhoto with AcsUserPhotoMapper.
 */
package com.mitanix.component_access.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryRepository
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.component_access.data.json.entity.AcsUserPhotoJson
import com.mitanix.component_access.domain.entity.AcsUserPhoto
import com.mitanix.component_access.data.mapper.AcsUserPhotoMapper
import org.koin.core.component.inject

internal class AcsUserPhotoRepository(
) : BaseFetchMemoryRepository<AcsUserPhoto, AcsUserPhotoJson>(AcsUserPhotoMapper) {

    private val accessApi: AccessApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    override fun fetchEntity(): AcsUserPhoto? {
        // Assigned inside the callback, so it holds the mapped photo only if executeForBody
        // invokes the handler before returning.
        var acsUserPhoto: AcsUserPhoto? = null
        // Sample app builds make no request and yield null.
        if (!BuildingConfig.isSampleApp) {
            signedInUserRepository.getCurrentUserUuid()?.let {
                accessApi.getAcsUserPhoto(it).executeForBody { acsUserPhotoJson ->
                    acsUserPhoto = mapToEntity(acsUserPhotoJson.data)
                }
            }
        }
        // Also null when no user UUID is known or the body handler does not run.
        return acsUserPhoto
    }
}
