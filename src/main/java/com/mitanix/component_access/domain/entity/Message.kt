/*
 * Couples a message state with an optional resource id, actions and close callback.
 */
package com.mitanix.component_access.domain.entity

import com.mitanix.component_access.data.repository.AccessMessageRepository

/**
 * Equality compares the closeAction lambda by reference.
 */
data class Message(
    val state: AccessMessageRepository.ActionMessageState,
    val messageResId: Int?,
    val actions: List<MessageAction>? = null,
    val closeAction: (() -> Unit)? = null
)
