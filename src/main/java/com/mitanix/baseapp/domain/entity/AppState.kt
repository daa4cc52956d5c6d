package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

/**
 * What the app keeps between runs about the session; stored by AppStateRepository.
 */
@JsonClass(generateAdapter = true)
data class AppState(
    val authState: AuthState = AuthState.DEFAULT,
    val userId: Long? = null,
    val token: Token? = null,
    val tutorialState: TutorialState = TutorialState.DEFAULT,
    val developerMenuEnabled: Boolean = false,
    val firebaseToken: String? = null
) {
    /** The Device-Token header's value: the stored push token under the name NetworkModule reads. */
    val deviceToken: String? get() = firebaseToken
}
