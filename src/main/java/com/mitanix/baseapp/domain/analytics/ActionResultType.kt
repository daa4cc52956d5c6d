/*
 * Outcome of an action: success, invalid form input, or network failure.
 */
package com.mitanix.baseapp.domain.analytics

enum class ActionResultType { SUCCESS, ERROR_INVALID_FORM, ERROR_NETWORK }
