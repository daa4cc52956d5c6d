package com.mitanix.baseapp.ui.viewmodel

import android.text.Spanned
import com.mitanix.base.device.extension.toSpanned

/**
 * Renders the backend's markdown texts (descriptions, guides) for a TextView: paragraphs, line
 * breaks, **bold**, *italic*, [links](url) and list items. View models reach it as `markdown`.
 */
object MarkdownRenderer {
    fun toMarkdown(text: String): Spanned = text
        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace(Regex("\\*\\*(.+?)\\*\\*"), "<b>$1</b>")
        .replace(Regex("(?<![*\\w])\\*(?!\\s)(.+?)\\*"), "<i>$1</i>")
        .replace(Regex("\\[([^\\]]+)\\]\\(([^)\\s]+)\\)"), "<a href=\"$2\">$1</a>")
        .replace(Regex("(?m)^#{1,6}\\s*(.+)$"), "<b>$1</b>")
        .replace(Regex("(?m)^[-*]\\s+"), "• ")
        .replace("\n", "<br>")
        .toSpanned()
}
