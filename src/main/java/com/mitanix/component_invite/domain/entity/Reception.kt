package com.mitanix.component_invite.domain.entity

/** A reception desk guests can be invited to; [id] tags its chip, [receptionId] is sent with the invitation. */
data class Reception(
    val id: String,
    val name: String,
    val receptionId: String,
    val isDefault: Boolean? = null
)
