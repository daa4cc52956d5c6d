/*
 * Pairs a callback with a resource id and an optional icon and gravity.
 */
package com.mitanix.component_access.domain.entity

data class MessageAction(
    val actionMessageResId: Int,
    val iconDrawableRes: Int? = null,
    val iconGravity: Int? = null,
    val action: () -> Unit
)
