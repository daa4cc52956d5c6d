/*
 * Signs the user out by clearing the user's analytics properties and tearing down the
 * DralaniaAccess session. It then asks the server to remove the auth token, resets the stored app
 * state to anonymous with no token and clears the signed-in user. Last, it wipes the encrypted
 * preferences and reports success.
 */
package com.mitanix.baseapp.domain.usecase

import androidx.security.crypto.EncryptedSharedPreferences
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AuthState
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.manager.biostar.BiostarAccessManager
import org.jetbrains.anko.runOnUiThread
import org.koin.core.component.inject

class SignOutUseCase : BaseSwpSingleUseCase<Void?, SignOutUseCase.SignOutResult>() {
    private val appStateStore by inject<AppStateRepository>()
    private val signedInUserRepository by inject<SignedInUserRepository>()
    private val encryptedPrefs by inject<EncryptedSharedPreferences>()
    private val baseAuthApi by inject<BaseAuthApi>()

    override val eventName: String? = null

    /**
     * Never reports failure: only the token call is guarded, and its result is ignored.
     */
    override val resultHandler: (Void?, ((SignOutResult) -> Unit)?) -> Unit = { _, onResult ->
        clearAnalyticsProperties()

        AppContextHolder.getContext().runOnUiThread {
            DralaniaAccess.destroy()
        }
        // Sent while the app state still holds the token, so the request carries the Access-Token
        // it removes.
        runCatching { baseAuthApi.removeToken().execute() }

        appStateStore.saveEntity(appStateStore.requireAppState().copy(authState = AuthState.ANONYMOUS, token = null))
        signedInUserRepository.clear()

        // Everything except the Biostar keys and the app-updated flag is removed
        encryptedPrefs.edit()
            .apply {
                // Removals are computed from a snapshot of all entries, so Biostar-prefixed keys
                // and "showAppUpdated" survive. apply() then writes the result asynchronously.
                encryptedPrefs.all.filterNot { it.key.startsWith(BiostarAccessManager.preferenceKey) || it.key == "showAppUpdated" }.forEach { (key, _) -> remove(key) }
            }
            .apply()

        onResult?.invoke(SignOutResult.Success())
    }

    /**
     * Properties are overwritten with the strings "false" and "null" rather than removed.
     */
    private fun clearAnalyticsProperties() {
        with(analytics) {
            setUserProperty("user_loggedIn", "false")
            setUserProperty("user_building", "null")
            setUserProperty("user_floor", "null")
            setUserProperty("user_company", "null")
            setUserProperty("user_tenant", "null")
        }
    }

    sealed class SignOutResult {
        /**
         * Carries no data; nothing defaults to null.
         */
        data class Success(val nothing: Void? = null) : SignOutResult()
    }
}
