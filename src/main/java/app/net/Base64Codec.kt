/*
 * Converts between byte arrays and standard Base64 text using Bouncy Castle.
 */
package app.net

import org.bouncycastle.util.encoders.Base64

object Base64Codec {
    fun encode(data: ByteArray): String {
        return Base64.toBase64String(data)
    }

    fun decode(data: String): ByteArray {
        return Base64.decode(data)
    }
}
