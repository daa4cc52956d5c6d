/*
 * Domain agreement of a known type; isValid is false unless it is given.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAgreement(val type: UserAgreementType, val isValid: Boolean = false)

enum class UserAgreementType { PRIVACY, TERMS }
