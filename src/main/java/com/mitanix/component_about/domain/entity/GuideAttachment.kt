/*
 * Attachment record with file name, rank and an Image; only id is non-null.
 */
package com.mitanix.component_about.domain.entity

import com.mitanix.baseapp.domain.entity.Image

data class GuideAttachment(
    val id: Long,
    val fileName: String?,
    val rank: Int?,
    val fileId: Image?,
    val aboutGuideId: Int?
)
