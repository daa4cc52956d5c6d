package com.mitanix.baseapp.ui.viewmodel

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Turns the markdown the backend sends (headings, **bold**, *italic*, [links](url), paragraphs)
 * into styled text for a TextView.
 */
class MarkdownParser {

    fun toMarkdown(markdown: String): Spanned {
        val html = markdown.lines().joinToString("<br>") { line ->
            val heading = Regex("^(#{1,6})\\s+(.*)$").find(line)
            val text = heading?.let { "<b>${it.groupValues[2]}</b>" } ?: line
            text.replace(Regex("\\*\\*(.+?)\\*\\*"), "<b>$1</b>")
                .replace(Regex("\\*(.+?)\\*"), "<i>$1</i>")
                .replace(Regex("\\[(.+?)]\\((.+?)\\)"), "<a href=\"$2\">$1</a>")
        }
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
