/*
 * Validates a full name, sends the edited user to the profile API and, on success, stores the
 * returned user as the signed-in user. If the input carries an elevator setting, a second API call
 * is chained after the save, and only its outcome is reported. Every outcome reaches the caller as
 * one EditProfileResult through an optional callback.
 */
package com.mitanix.feature_profile.domain

import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.feature_profile.data.ProfileApi
import com.mitanix.feature_profile.data.json.request.EditProfileRequestJson
import com.mitanix.feature_profile.data.json.request.EnablePreCallElevatorsRequestJson
import com.mitanix.baseapp.data.mapper.UserMapper
import org.koin.core.component.inject

class EditProfileUseCase : BaseSingleUseCase<EditProfileUseCase.Input, EditProfileUseCase.EditProfileResult>() {
    /**
     * The label lets the early returns leave only this lambda. With a null callback, every result
     * is dropped silently.
     */
    override val resultHandler: (Input, ((EditProfileResult)->Unit)?)->Unit = body@{ input, callback ->
        // The first name is everything before the last space, the last name the word after it
        val editProfileRequestJson = EditProfileRequestJson(
            UserJson(
                id                 = input.userId,
                name               = input.fullName.trim().substringBeforeLast(" "),
                surname            = input.fullName.trim().takeIf { it.contains(" ") }?.substringAfterLast(" "),
                floor_id           = input.locationId
            )
        )

        // The blank check runs first because a blank name trims to "", which splits into one part
        // and would otherwise be reported as InvalidName.
        if(input.fullName.isBlank()) {
            callback?.invoke(EditProfileResult.EmptyName())
            return@body
        }
        // "  Ann Lee " trims to "Ann Lee" and splits into two parts, so it passes; "Ann" gives one
        // part and yields InvalidName.
        if(input.fullName.trim().split(" ").size < 2) {
            callback?.invoke(EditProfileResult.InvalidName())
            return@body
        }

        executeWithCallbacks(
            profileApis.editProfile(input.userId, editProfileRequestJson),
            onSuccess = { responseJson ->
                responseJson.body()?.let {
                    // The user is saved before any callback fires, so it stays saved even if the
                    // chained elevator call then fails.
                    signedInUserRepository.saveEntity(UserMapper.convert(it.user))
                    if(input.enablePreCallElevators != null)
                        // In this path, Success is reported only by the second call.
                        enablePreCallElevators(callback, input.enablePreCallElevators)
                    else
                        callback?.invoke(EditProfileResult.Success())
                }
                if(responseJson.body() == null) {
                    // A null body skips the save above and is reported as an error message
                    // instead.
                    callback?.invoke(EditProfileResult.ErrorMessage("editProfile response body is null"))
                }
            },
            onError = { error ->
                callback?.invoke(EditProfileResult.ErrorMessage(error.toString()))
            },
            onFailure = {
                callback?.invoke(EditProfileResult.Failed())
            })
    }

    /**
     * Sends the boolean as-is and maps the three outcomes the same way as the profile call.
     */
    private fun enablePreCallElevators(callback: ((EditProfileResult)->Unit)?, enable: Boolean) {
        executeWithCallbacks(
            profileApis.enablePreCallElevators(
                EnablePreCallElevatorsRequestJson(enable)),
            onSuccess = {
                callback?.invoke(EditProfileResult.Success())
            },
            onError = {
                callback?.invoke(EditProfileResult.ErrorMessage(it.toString()))
            },
            onFailure = {
                callback?.invoke(EditProfileResult.Failed())
            })
    }

    data class Input(
        val userId: Long,
        val fullName: String,
        val buildingId: Long?,
        val locationId: Long?,
        val enablePreCallElevators: Boolean?
    )

    /**
     * The Nothing? property can only hold null. It lets the cases without data still be declared
     * as data classes.
     */
    sealed class EditProfileResult {
        data class Success(val nothing: Nothing? = null): EditProfileResult()
        data class Failed(val nothing: Nothing? = null): EditProfileResult()
        data class ErrorMessage(val errorMessage: String): EditProfileResult()
        data class InvalidName(val nothing: Nothing? = null): EditProfileResult()
        data class EmptyName(val nothing: Nothing? = null): EditProfileResult()
    }

    /**
     * Both dependencies are resolved through Koin on first use.
     */
    private val profileApis: ProfileApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
}
