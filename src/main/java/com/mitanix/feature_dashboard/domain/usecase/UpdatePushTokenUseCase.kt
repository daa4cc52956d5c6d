/*
 * Registers this device's push token with the backend on a background thread and, if the server
 * rejects it with 403, refreshes the stored access token. resultHandler reads the token from the
 * app state, sends it through PushApi and, on success, logs a notification event under the current
 * user's uuid when one exists. A 403 error passes control to refreshApiToken. That method posts
 * the stored refresh token with the app context uuid and saves the returned token into a copy of
 * the app state. The caller's callback receives a result only along this refresh path.
 */
package com.mitanix.feature_dashboard.domain.usecase

import android.util.Log
import com.mitanix.base.device.extension.bgWork
import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.api.PushApi
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.data.json.entity.DeviceJson
import com.mitanix.baseapp.data.json.request.RefreshTokenRequestJson
import com.mitanix.baseapp.data.json.request.RegisterDeviceTokenRequestJson
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.base.domain.AppContextHolder
import core.current
import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel
import org.koin.core.component.inject

/**
 * The Void? input is ignored by resultHandler, so callers pass null.
 */
class UpdatePushTokenUseCase : BaseSingleUseCase<Void?, UpdatePushTokenUseCase.UpdateResult>() {

    private val pushApi: PushApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val appStateRepository: AppStateRepository by inject()
    private val baseAuthApi: BaseAuthApi by inject()

    init {
        // Resolves the app state repository eagerly
        appStateRepository.hashCode()
    }

    override val resultHandler: (Void?, ((UpdateResult) -> Unit)?) -> Unit =
        { _, onResult ->
            bgWork {
                // If firebaseToken is null, no request is made and onResult is never called.
                val token = appStateRepository.requireAppState().firebaseToken
                Log.e("firebaseToken", "" + token)
                token?.let {
                    pushApi.registerDeviceToken(RegisterDeviceTokenRequestJson(DeviceJson(it))).executeWithCallbacks(
                        onSuccess = {
                            signedInUserRepository.getCurrentUserUuid()?.let { userName ->
                                DralaniaLogger.logEvent(
                                    userName,
                                    LogComponent.NOTIFICATIONS,
                                    LogLevel.INFO,
                                    KibanaMessageType.NotificationRegisteringDeviceToken
                                )
                            }
                        },
                        onError = {
                            if (it.httpResponseCode == 403) {
                                // Only a 403 leads to the refresh; any other error code, and
                                // onFailure, end without calling onResult.
                                refreshApiToken(onResult)
                            }
                        },
                        onFailure = {}
                    )
                }
            }
        }

    // Obtains a new access token with the stored refresh token after the push token registration was rejected
    private fun refreshApiToken(onResult: ((UpdateResult) -> Unit)?) {
        // A missing token object, or a null, empty or whitespace-only refresh token, reports
        // UpdateFailed at once without a network call.
        val refreshToken = appStateRepository.requireAppState().token?.refreshToken
        if (refreshToken.isNullOrBlank()) {
            onResult?.invoke(UpdateResult.UpdateFailed())
        } else {
            val refreshTokenRequestJson = RefreshTokenRequestJson(
                AppContextHolder.current.uuid,
                refreshToken
            )
            bgWork {
                // UpdateSuccess is reported for any successful response, including one with a null
                // body that saves nothing.
                baseAuthApi
                    .refreshAccessToken(
                        refreshTokenRequestJson
                    ).executeWithCallbacks(
                        onSuccess = { appInfoResponse ->
                            val appInfo = appInfoResponse.body()
                            if (appInfo != null) {
                                // The app state is read again when the response arrives, and copy
                                // replaces only its token, so the other fields keep their current
                                // values.
                                val oldState = appStateRepository.requireAppState()
                                appStateRepository
                                    .saveEntity(
                                        oldState.copy(
                                            token = Token(
                                                appInfo.access_token,
                                                appInfo.refresh_token,
                                                appInfo.expires
                                            )
                                        )
                                    )
                            }
                            onResult?.invoke(UpdateResult.UpdateSuccess())
                        },
                        onError = {
                            if (it.httpResponseCode == 403) {
                                // Refresh errors other than 403 leave onResult uncalled.
                                onResult?.invoke(UpdateResult.UpdateFailed())
                            }
                        },
                        onFailure = {}
                    )
            }
        }
    }

    /**
     * Neither result carries data; the nullable Void field exists because a Kotlin data class
     * needs at least one constructor property.
     */
    sealed class UpdateResult {
        data class UpdateSuccess(private val nothing: Void? = null) : UpdateResult()
        data class UpdateFailed(private val nothing: Void? = null) : UpdateResult()
    }
}
