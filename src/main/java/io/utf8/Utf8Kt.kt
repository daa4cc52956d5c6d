package io.utf8

import okio.Buffer
import java.io.EOFException

/**
 * Looks at up to the first 16 code points of this buffer and reports whether they contain
 * no control characters other than whitespace.
 */
fun Buffer.isProbablyUtf8(): Boolean {
    try {
        val prefix = Buffer()
        // A code point takes at most 4 UTF-8 bytes, so 64 bytes cover the 16 code points checked
        // below.
        val byteCount = size.coerceAtMost(64L)
        this.copyTo(prefix, 0, byteCount)
        for (i in 0 until 16) {
            if (prefix.exhausted()) {
                break
            }
            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        return true
    } catch (e: EOFException) {
        return false
    }
}
