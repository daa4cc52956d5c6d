package app.access

import com.mitanix.base.domain.ApiError

/**
 * One-off messages for the user, posted on DralaniaAccess.userMessage: the outcome of a door opening
 * (Success, Failure, Unlocking, Locked) or of issuing a card (InvitationCodeMissing, ApiFailure,
 * Warning, Error).
 */
sealed class UserMessage {
    object Success : UserMessage()
    object Failure : UserMessage()
    object Unlocking : UserMessage()
    object Locked : UserMessage()
    object InvitationCodeMissing : UserMessage()
    class ApiFailure(val apiError: ApiError) : UserMessage()
    class Warning(private val apiError: ApiError) : UserMessage() {
        fun payload(): ApiError = apiError
    }
    class Error(private val apiError: ApiError) : UserMessage() {
        fun payload(): ApiError = apiError
    }
}
