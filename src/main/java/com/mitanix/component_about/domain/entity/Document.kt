/*
 * Pairs a document's id and metadata with an optional DocumentFile.
 */
package com.mitanix.component_about.domain.entity

data class Document(
    val id: Long,
    val name: String?,
    val description: String?,
    val size: String?,
    val mime: String?,
    val file: DocumentFile?
)
