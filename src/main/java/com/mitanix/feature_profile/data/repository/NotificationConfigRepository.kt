/*
 * Loads the signed-in user's notification permissions from the profile API and maps them to domain
 * entities for the in-memory list repository base. The request needs the user's uuid, read from
 * SignedInUserRepository's live entity, so that value must be set before a fetch.
 */
package com.mitanix.feature_profile.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.feature_profile.data.ProfileApi
import com.mitanix.feature_profile.data.json.entity.NotificationPermissionJson
import app.notifications.mapping.NotificationPermissionMapper
import com.mitanix.feature_profile.domain.entity.NotificationPermission
import org.koin.core.component.inject

internal class NotificationConfigRepository
    : BaseFetchMemoryListRepository<NotificationPermission, NotificationPermissionJson>(NotificationPermissionMapper) {
    private val profileApi: ProfileApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    override fun fetchEntities(): List<NotificationPermission>? {
        var items: List<NotificationPermission>? = null
        // With no signed-in user or no uuid, no request is made and null is returned.
        signedInUserRepository.liveEntity.value?.uuid?.let {
            executeForBody(profileApi.getNotificationPermissions(it)) {
                // A response with no notifications list yields an empty list rather than null, and
                // entries the mapper turns into null are skipped.
                items = it.notifications?.filter { it.enabled != null }?.mapNotNull { mapToEntity(it) } ?: listOf()
            }
        }
        // Permissions without a value are left out
        return items
    }
}
