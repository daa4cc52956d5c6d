/*
 * Hashes a public key's encoded form with SHA-256.
 */
package app.net

import java.security.MessageDigest
import java.security.PublicKey

fun sha256(publicKey: PublicKey): ByteArray {
    return MessageDigest.getInstance("SHA-256").digest(publicKey.encoded)
}
