/*
 * Models one forum entry (post, news, market listing or special offer) and renders its subtitle
 * line. buildSubtitle joins the date with the author or offer name. buildClickableText adds a
 * comment count for posts, news and market items. It also makes the author's name tappable through
 * ClickableAuthorSpan, which passes the click back to the caller's lambda.
 */
package com.mitanix.component_forum.domain.entity

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_forum.R
import forum.companyName
import forum.firstName
import forum.lastName
import forum.username

data class ForumItem(
    var id: Long? = 0,
    var itemType: ForumItemType? = null,
    var itemId: Long? = null,
    var title: String? = null,
    var text: String? = null,
    var dateText: String? = null,
    var commentsTotal: Int? = null,
    var commentsNew: Int? = null,
    var placeName: String? = null,
    var author: User? = null,
    var offerAuthor: String? = null,
    var phone: String? = null,
    var url: String? = null,
    var email: String? = null,
    var facebook: String? = null,
    var isEnded: Boolean? = null,
    var isUsed: Boolean? = null,
    var redeemedCode: String? = null,
    var images: MutableList<ForumItemImage>? = mutableListOf()
) {
    /**
     * Returns plain text when itemType is null (an empty string) or when the author name does not
     * appear in the subtitle, so the caller always gets a Spannable.
     */
    fun buildClickableText(context: Context, clickedOnAuthorName: () -> Unit): Spannable {
        val subtitle: String =
            when (itemType) {
                ForumItemType.POST, ForumItemType.NEWS, ForumItemType.MARKET -> subtitleOf(this) + " | " + commentsText(context, this)
                ForumItemType.SPECIAL_OFFER -> subtitleOf(this)
                else -> ""
            }
        val authorName = authorDisplayName()
        if (authorName != null && subtitle.contains(authorName)) {
            val spannableString = SpannableString(subtitle)
            // indexOf takes the first match, so if the date text already contains the name, the
            // span covers that earlier occurrence.
            val start = spannableString.indexOf(authorName)
            val end = start + authorName.length
            val clickableSpan = ClickableAuthorSpan(clickedOnAuthorName)
            // Exclusive bounds keep text inserted at either edge out of the clickable range.
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannableString
        } else {
            return SpannableString.valueOf(subtitle)
        }
    }

    // First name (plus last name when present); otherwise the username.
    private fun authorDisplayName(): String? =
        if (!author?.firstName.isNullOrBlank()) {
            // A null last name yields only the first name: first "A" with last null gives "A", and
            // last "B" gives "A B".
            author?.lastName?.let { "${author?.firstName} $it" } ?: author?.firstName
        } else if (!author?.username.isNullOrBlank()) {
            author?.username
        } else {
            null
        }

    fun buildSubtitle(): String {
        // A null type throws here, but buildClickableText sends null types to its else branch and
        // never reaches this call.
        return when (itemType ?: throw Exception("Item type is null")) {
            ForumItemType.POST, ForumItemType.NEWS, ForumItemType.MARKET -> {
                val authorName = authorDisplayName()
                if (!authorName.isNullOrBlank() && !dateText.isNullOrBlank()) {
                    dateText + " | " + authorName
                } else {
                    // If one part is missing, the other stands alone, and if both are missing the
                    // result is empty.
                    dateText?.takeIf { it.isNotBlank() } ?: authorName ?: ""
                }
            }


            ForumItemType.SPECIAL_OFFER -> {
                // A blank offerAuthor falls back to the author's company name.
                val offerName = offerAuthor?.takeIf { it.isNotBlank() } ?: author?.companyName
                if (!dateText.isNullOrBlank() && !offerName.isNullOrBlank()) {
                    "$dateText | $offerName"
                } else {
                    // For example, offerName null and dateText "d" gives "d", and a blank dateText
                    // is returned unchanged.
                    offerName?.takeIf { it.isNotBlank() } ?: dateText ?: ""
                }
            }
        }
    }

    class ClickableAuthorSpan(private val clickedOnAuthorName: () -> Unit) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Keeps the default link colour set by super but removes the underline.
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) = clickedOnAuthorName()
    }

    companion object {
        private fun subtitleOf(forumItem: ForumItem) =
            forumItem.buildSubtitle()

        private fun commentsText(context: Context, forumItem: ForumItem): String {
            var text = context.getString(R.string.comments_total, forumItem.commentsTotal ?: 0)
            // The new-comments part is added only when the count is above zero, and a null count
            // is treated as zero.
            if ((forumItem.commentsNew ?: 0) > 0) {
                text += " ${context.getString(R.string.comments_new, forumItem.commentsNew)}"
            }
            return text
        }
    }
}
