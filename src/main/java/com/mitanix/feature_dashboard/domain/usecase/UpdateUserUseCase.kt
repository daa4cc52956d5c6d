/*
 * Refreshes the signed-in user from the auth API, stores it, and reports a result through an
 * optional callback. The handler runs only while the stored app state is signed in; otherwise the
 * callback is never invoked. On success it saves the mapped user, rewrites the stored auth state
 * from the server status, then picks a result by reading that freshly saved state and the user's
 * verified flag. An HTTP 401 error also starts a sign-out and, when that succeeds, opens the home
 * screen.
 */
package com.mitanix.feature_dashboard.domain.usecase

import app.dashboard.actions.DashboardActions
import com.mitanix.base.domain.BaseMultipleUseCase
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.usecase.SignOutUseCase
import com.mitanix.baseapp.data.mapper.UserMapper
import org.koin.core.component.inject
import com.mitanix.base.device.extension.toEnum
import com.mitanix.baseapp.domain.entity.User

class UpdateUserUseCase : BaseMultipleUseCase<Nothing?, UpdateUserUseCase.UpdateUserResult>() {

    private val authApi by inject<BaseAuthApi>()
    private val signedInUserRepository by inject<SignedInUserRepository>()
    /**
     * Both read and written by the handler; the auth state saved here is what isActive later
     * reads.
     */
    private val sessionStore by inject<AppStateRepository>()
    private val signOutUseCase: SignOutUseCase by inject()
    private val router: DashboardActions by inject()

    init {
        // Resolves the app state repository eagerly.
        sessionStore.hashCode()
    }

    override val resultHandler: (Nothing?, ((UpdateUserResult) -> Unit)?) -> Unit = { _: Nothing?, callback: ((UpdateUserResult) -> Unit)? ->
        if (sessionStore.requireAppState().authState.isSignedIn) {
            authApi.getSignedInUser().executeWithCallbacks(onSuccess = {
                val dto = it.body()?.user
                if (dto != null) {
                    val user = UserMapper.convert(dto)
                    signedInUserRepository.saveEntity(user)

                    // A status that toEnum cannot match falls back to UNKNOWN_USER, which maps to
                    // null and reaches the throw below. FORBIDDEN and TERMINATED both become
                    // ANONYMOUS.
                    when (toEnum(UserStatusJson::class, dto.status) ?: UserStatusJson.UNKNOWN_USER){
                        UserStatusJson.VERIFIED -> AuthState.VERIFIED
                        UserStatusJson.FORBIDDEN,
                        UserStatusJson.TERMINATED -> AuthState.ANONYMOUS
                        UserStatusJson.NOT_VERIFIED -> AuthState.NOT_VERIFIED
                        UserStatusJson.MANUAL_VERIFICATION_WAITING -> AuthState.MANUAL_VERIFICATION_WAITING
                        else -> null
                    }?.let {
                        // Must run before the isActive check, since that check reads this saved
                        // state rather than the user.
                        sessionStore.saveEntity(
                            sessionStore.requireAppState().copy(
                                authState = it
                            )
                        )
                    }?: throw Throwable("unknown auth state")

                    // Blocked is checked first, so a TERMINATED user whose verified flag is false
                    // yields Blocked, not Pending.
                    if (!user.isActive()) {
                        callback?.invoke(
                            UpdateUserResult.Blocked
                        )
                    } else if (!user.isVerified()) {
                        callback?.invoke(
                            UpdateUserResult.Pending
                        )
                    } else {
                        callback?.invoke(UpdateUserResult.Failure)
                    }
                } else {
                    callback?.invoke(UpdateUserResult.Failure)
                }
            }, onError = {
                if (it.httpResponseCode == 401) {
                    // Sign-out is asynchronous; Failure is reported below without waiting for it.
                    signOutUseCase.launch(null) { result ->
                        if (result is SignOutUseCase.SignOutResult.Success) {
                            router.openHome()
                        }
                    }
                }
                callback?.invoke(UpdateUserResult.Failure)
            }, onFailure = {
                callback?.invoke(UpdateUserResult.Failure)
            })
        }
    }

    // Active: the status was not forbidden/terminated (stored as ANONYMOUS above); verified: status "verified".
    private fun User.isActive() = sessionStore.requireAppState().authState != AuthState.ANONYMOUS

    /**
     * A null verified flag counts as not verified.
     */
    private fun User.isVerified() = verified == true

    sealed class UpdateUserResult {

        object Pending : UpdateUserResult()

        object Blocked : UpdateUserResult()

        object Failure : UpdateUserResult()

    }

}
