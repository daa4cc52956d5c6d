/*
 * Renders an exception's full stack trace to a String; closing the PrintWriter first flushes it
 * before the text is read.
 */
package app.net

import java.io.PrintWriter
import java.io.StringWriter

fun toStackTraceString(exception: Exception): String {
    StringWriter().use { stringWriter ->
        PrintWriter(stringWriter).use { printWriter ->
            exception.printStackTrace(printWriter)
        }
        return stringWriter.toString()
    }
}
