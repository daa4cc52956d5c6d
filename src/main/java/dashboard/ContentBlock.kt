/*
 * Holds one content entry of a dashboard: text, category, contact links, photos and attachments;
 * only id and dashboard are non-null.
 */
package dashboard

import com.mitanix.baseapp.domain.entity.Image

data class ContentBlock(
    val id: Long,
    val title: String?,
    val category: String?,
    val perex: String?,
    val body: String?,
    val phoneNumber: String?,
    val website: String?,
    val email: String?,
    val facebook: String?,
    val dashboard: String,
    val photos: List<Image>?,
    val attachments: List<ContentBlockAttachment>?,
)
