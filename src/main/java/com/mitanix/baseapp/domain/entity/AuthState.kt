/*
 * Sign-in and verification state. Every value except DEFAULT and ANONYMOUS counts as signed in,
 * including the unverified and manual-verification states.
 */
package com.mitanix.baseapp.domain.entity

enum class AuthState {
    DEFAULT, ANONYMOUS, SIGNED_IN, VERIFIED, NOT_VERIFIED, MANUAL_VERIFICATION_REQUIRED, MANUAL_VERIFICATION_WAITING;

    /** Signed in with a verified or not yet verified account. */
    @get:JvmName("isSignedInState")
    val isSignedIn: Boolean
        get() = this != DEFAULT && this != ANONYMOUS

    fun isSignedIn() = isSignedIn

    fun needLogin() = !isSignedIn

    fun verificationWaiting() = this == MANUAL_VERIFICATION_WAITING

    fun notVerified() = this == NOT_VERIFIED || this == MANUAL_VERIFICATION_REQUIRED
}
