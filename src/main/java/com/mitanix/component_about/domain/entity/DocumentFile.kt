/*
 * Identifies a stored file by id plus optional uuid and url.
 */
package com.mitanix.component_about.domain.entity

data class DocumentFile(
    val id: Long,
    val uuid: String?,
    val url: String?,
    val thumbnailPattern: String?
)
