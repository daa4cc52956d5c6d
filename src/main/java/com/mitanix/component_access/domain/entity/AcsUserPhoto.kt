/*
 * Immutable value type; each of its four fields may be null.
 */
package com.mitanix.component_access.domain.entity

data class AcsUserPhoto(
    val id: Long?,
    val uuid: String?,
    val url: String?,
    val thumbnailPattern: String?
)
