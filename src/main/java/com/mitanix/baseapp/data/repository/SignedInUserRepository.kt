package com.mitanix.baseapp.data.repository

import com.mitanix.base.data.repository.BaseFetchPersistentRepository
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.extension.executeForBody
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.data.mapper.UserMapper
import org.koin.core.component.inject
import com.mitanix.base.device.extension.minutesToMillis

class SignedInUserRepository
    : BaseFetchPersistentRepository<User, UserJson>(
    UserMapper,
    User::class.java
) {

    override val storageKey = "SignedInUser"
    private val authApi by inject<BaseAuthApi>()

    // Returns null when the call fails. The entity is read right after executeCall, so onSuccess
    // must run before it returns.
    override fun fetchEntity(): User? {
        var entity: User? = null
        executeForBody(
            authApi.getSignedInUser(),
            success = { r -> entity = UserMapper.convert(r.user) }
        )
        return entity
    }

    private val cacheTimeout2 = minutesToMillis(10)

    // Null until a signed-in user has been loaded or restored. The user's uuid: callers put it in
    // paths (users/{userUuid}/...) and compare it with user uuids.
    fun getCurrentUserUuid(): String? = liveEntity.value?.uuid
}
