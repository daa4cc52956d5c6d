package com.mitanix.component_access.domain.usecase

import com.mitanix.base.domain.ApiError
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.baseapp.data.mapper.UserMapper
import org.koin.core.component.inject

class AccessPermissionRequestUseCase : BaseSwpSingleUseCase<AccessPermissionRequestUseCase.Input, AccessPermissionRequestUseCase.Result>() {

    private val accessApi: AccessApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    override val eventName: String? = null

    override val action: String? = null

    override val resultHandler: (Input, ((Result) -> Unit)?) -> Unit = { input, onResult ->
        executeWithCallbacks(
            accessApi.sendAccessRequest(input.userUuid),
            { response ->
                sendAnalytics(ActionResultType.SUCCESS)
                // A response without a body or user is reported as ConnectionFailed, not Success,
                // so callers only get Success with a mapped user.
                val user = response.body()?.user
                    ?.let { UserMapper.map(it) }
                    ?.also {
                        // The user is stored before onResult runs, so the callback already sees
                        // the updated signed-in user.
                        signedInUserRepository.saveEntity(newItem = it)
                    }

                    if (user != null) onResult?.invoke(Result.Success(user))

                    else onResult?.invoke(Result.ConnectionFailed())
            },
            { throwable: ApiError ->
                sendAnalytics(ActionResultType.ERROR_NETWORK)
                onResult?.invoke(Result.Error(throwable))
            },
            {
                sendAnalytics(ActionResultType.ERROR_NETWORK)
                onResult?.invoke(Result.ConnectionFailed())
            }
        )
    }

    data class Input(
        val userUuid: String
    )

    sealed class Result{
        data class Success(val user: User) : Result()
        data class Error(val apiError: ApiError) : Result()
        /**
         * The always-null parameter exists only because a Kotlin data class needs at least one
         * constructor parameter.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
    }
}
