/*
 * Shows one forum comment in a RecyclerView row. The factory inflates the reply layout and builds
 * the holder with an author-click callback, and bind fills in the author name, avatar, date and
 * content from a list item. A deleted author gets a fixed building image and a placeholder name;
 * any other author is shown by nickname or by first and last name joined. Clicks on the avatar and
 * on the name both pass the same deleted-author check before reaching the callback.
 */
package app.ui.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mitanix.base.device.extension.formatMediumDate
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.load
import com.mitanix.baseapp.domain.utils.loadImage
import forum.firstName
import forum.lastName
import forum.nickname
import forum.photo
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.component_forum.domain.entity.ForumComment

import eu.dralania.swp.park125.R

import forum.listitem.ForumCommentListItem

/**
 * Displays the forum comment view.
 */
class CommentViewHolder(private val view: View, private val clickOnAuthor: (comment: ForumComment) -> Unit) : RecyclerView.ViewHolder(view) {

    private val txtName = view.findViewById<TextView>(R.id.author_name)
    private val dateText = view.findViewById<TextView>(R.id.creation_date)
    private val avatarImage = view.findViewById<ImageView>(R.id.author_avatar)
    private val avatarPlaceholder = view.findViewById<ImageView>(R.id.author_placeholder)
    private val contentText = view.findViewById<TextView>(R.id.comment_content)

    /**
     * Binds the comment item object to [itemView].
     */
    fun bind(item: ForumCommentListItem) {
        val comment = item.comment

        // When the item holds no comment, nothing is rebound, so the views keep what they showed
        // before.
        if (comment != null) {
            val authorName = when {
                comment.authorIsDeleted -> {
                    load(avatarImage, BuildingConfig.getBuildingImageUrl(BuildingConfig.BuildingImageType.BUILDING_LOGO_ABOUT))
                    txtName.context.getString(R.string.forum_comment_deletedUser)
                }
                // The nickname is used only when first and last name are both null or empty and a
                // nickname exists; for example, a null first name, a last name of "" and the
                // nickname "kit" give "kit".
                comment.author?.firstName.isNullOrEmpty() && comment.author?.lastName.isNullOrEmpty() && !comment.author?.nickname.isNullOrEmpty() -> {
                    avatarImage.loadImage(comment.author?.photo?.url, cropMode = ImageCropModes.RESIZE, width = 4f, height = 4f, placeholder = ImagePlaceholderType.USER to avatarPlaceholder)
                    comment.author?.nickname ?: ""
                }
                else -> {
                    avatarImage.loadImage(comment.author?.photo?.url, cropMode = ImageCropModes.RESIZE, width = 4f, height = 4f, placeholder = ImagePlaceholderType.USER to avatarPlaceholder)
                    // Joins first and last name with a space, so "Ana" and "Lee" give "Ana Lee",
                    // while a missing last name leaves just "Ana".
                    var name = comment.author?.firstName ?: ""
                    if (!comment.author?.lastName.isNullOrEmpty())
                        name = "$name ${comment.author?.lastName}"
                    name
                }
            }

            txtName.text = authorName
            // A null date sets the text to null, which leaves the field empty.
            dateText.text = comment.date?.let{ it.formatMediumDate() }
            contentText.text = comment.content

            // The listeners are set again on each bind so that a reused holder reports the comment
            // it now shows.
            avatarImage.setOnClickListener { onAvatarClicked(comment) }
            txtName.setOnClickListener { onNameClicked(comment) }
        }
    }

    /**
     * Passes the comment on to [clickOnAuthor] unless its author is deleted.
     */
    private fun onAvatarClicked(comment: ForumComment) {
        if (!comment.authorIsDeleted)
            clickOnAuthor(comment)
    }

    /**
     * Passes the comment on to [clickOnAuthor] unless its author is deleted.
     */
    private fun onNameClicked(comment: ForumComment) {
        if (!comment.authorIsDeleted)
            clickOnAuthor(comment)
    }

    companion object Factory {
        fun create(parent: ViewGroup, clickOnAuthor: (comment: ForumComment) -> Unit) =
            LayoutInflater.from(parent.context).inflate(R.layout.list_view_reply, parent, false).let{
                CommentViewHolder(it, clickOnAuthor)
            }
    }
}
