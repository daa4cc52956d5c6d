/*
 * Recognizes the size-limit error by an exact match with LimitedInputStream's message.
 */
package app.net

fun isTooBig(exception: Exception): Boolean {
    return exception.message?.equals(
        "InputStream exceeded maximum size in bytes."
    ) ?: false
}
