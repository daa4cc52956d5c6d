/*
 * Wraps a stream and throws IOException once the running count of bytes read goes past maxSize, so
 * reading exactly maxSize bytes is allowed.
 */
package app.net

import java.io.IOException
import java.io.InputStream

class LimitedInputStream(
    private val original: InputStream,
    private val maxSize: Long
) : InputStream() {

    private var bytesRead = 0L

    /**
     * The count is added before the check, so with maxSize 10, reads totalling 10 pass and the
     * eleventh byte throws.
     */
    private fun countBytes(count: Int) {
        bytesRead += count.toLong()
        if (bytesRead > maxSize) {
            throw IOException("InputStream exceeded maximum size in bytes.")
        }
    }

    override fun read(): Int {
        val value = original.read()
        // -1 marks end of stream and is not counted.
        if (value >= 0) countBytes(1)
        return value
    }

    override fun read(b: ByteArray): Int {
        return read(b, 0, b.size)
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val value = original.read(b, off, len)
        if (value >= 0) countBytes(value)
        return value
    }

    override fun close() {
        original.close()
    }
}
