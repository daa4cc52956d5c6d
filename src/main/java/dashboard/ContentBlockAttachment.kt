/*
 * An attachment listed in a ContentBlock; every field except id may be null.
 */
package dashboard

data class ContentBlockAttachment(
    val id: Long,
    val fileName: String?,
    val rank: Int?,
    val uuid: String?,
    val url: String?,
    val thumbnailPattern: String?,
)
