package cipher

/**
 * State and primitives of the block cipher that MobileKeyList's private decryptString and
 * NfcParametersWrapper's decodeData run (the latter names them prepareKeys/roundFunction). That
 * decoder is for the code's hidden strings, which this build does not decode: the fields exist so
 * the file compiles, and schedule/round refuse, so a decode stops here. Nothing calls decryptString.
 */
object BlockCipher {
    @JvmField val lock = Any()
    @JvmField var index = 0
    @JvmField var left = 0
    @JvmField var right = 0

    fun schedule(keySchedule: IntArray): Nothing =
        throw UnsupportedOperationException("Hidden-string decoding is not part of this build")

    fun round(value: Int): Int =
        throw UnsupportedOperationException("Hidden-string decoding is not part of this build")

    @JvmStatic fun prepareKeys(keySchedule: IntArray): Nothing = schedule(keySchedule)

    @JvmStatic fun roundFunction(value: Int): Int = round(value)
}
