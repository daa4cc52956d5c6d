// Stand-in for Markwon (io.noties.markwon:core), the markdown renderer the screens' descriptions use,
// because neither Markwon nor commonmark-java is served here. It renders the common inline and block
// markdown (headings, **strong**, *emphasis*, `code`, [links](url), list items, paragraphs) through the
// platform's HTML-to-Spanned conversion; anything else stays as written.
package io.noties.markwon

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat

class Markwon private constructor() {

    fun toMarkdown(input: String): Spanned =
        HtmlCompat.fromHtml(toHtml(input), HtmlCompat.FROM_HTML_MODE_COMPACT)

    private fun toHtml(markdown: String): String = markdown.replace("\r\n", "\n")
        .split(Regex("\n{2,}"))
        .joinToString("") { block -> block.lines().joinToString("<br>", transform = ::line).let { html ->
            if (html.startsWith("<h") || html.startsWith("<li>")) html else "<p>$html</p>"
        } }

    private fun line(text: String): String {
        val escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        HEADING.matchEntire(escaped)?.let { val level = it.groupValues[1].length; return "<h$level>${inline(it.groupValues[2])}</h$level>" }
        LIST_ITEM.matchEntire(escaped)?.let { return "<li>${inline(it.groupValues[1])}</li>" }
        return inline(escaped)
    }

    private fun inline(text: String) = text
        .replace(Regex("\\[(.+?)]\\((\\S+?)\\)")) { "<a href=\"${it.groupValues[2]}\">${it.groupValues[1]}</a>" }
        .replace(Regex("\\*\\*(.+?)\\*\\*")) { "<b>${it.groupValues[1]}</b>" }
        .replace(Regex("\\*(.+?)\\*")) { "<i>${it.groupValues[1]}</i>" }
        .replace(Regex("`(.+?)`")) { "<tt>${it.groupValues[1]}</tt>" }

    companion object {
        private val HEADING = Regex("(#{1,6})\\s+(.*)")
        private val LIST_ITEM = Regex("\\s*[-*+]\\s+(.*)")

        @JvmStatic
        fun create(context: Context): Markwon = Markwon()
    }
}
