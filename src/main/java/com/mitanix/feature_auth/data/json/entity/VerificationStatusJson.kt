package com.mitanix.feature_auth.data.json.entity

/**
 * State of a manual-verification request, read by Moshi's enum adapter from its constant name.
 */
enum class VerificationStatusJson {
    WAITING,
    ACCEPTED,
    DENIED
}
